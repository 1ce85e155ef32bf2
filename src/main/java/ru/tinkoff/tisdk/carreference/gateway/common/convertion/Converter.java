/*
 * Turns a raw response string into a typed result in three fixed steps. First a subclass parses
 * the text into a ServerResponse, then the shared check turns a server-reported error into a
 * GatewayException or ValidationException, and only then does the subclass map the payload. T is
 * the result type and S the payload type.
 */
package ru.tinkoff.tisdk.carreference.gateway.common.convertion;

import java.util.ArrayList;
import java.util.List;

import ru.tinkoff.tisdk.carreference.gateway.common.exception.GatewayException;
import ru.tinkoff.tisdk.carreference.gateway.common.exception.ValidationException;
import ru.tinkoff.tisdk.carreference.gateway.common.model.GServerErrorValidation;

public abstract class Converter<T, S> {
    /**
     * Final so a subclass can't skip the error check; convertPayload runs only after checkErrors
     * returns, so it can rely on a non-null payload and an OK result code.
     */
    public final T convert(String string) {
        ServerResponse<S> response = parse(string);
        checkErrors(response);
        return convertPayload(response);
    }

    public abstract T convertPayload(ServerResponse<S> response);

    public abstract ServerResponse<S> parse(String jsonString);

    /**
     * Keeps only each validation entry's ResultCode, in list order; an entry with a null code adds
     * null.
     */
    private ValidationException createValidationException(String operationId, String domain, String resultCode, String message, List<GServerErrorValidation> validationErrors) {
        List<String> codes = new ArrayList<>();
        for (GServerErrorValidation e : validationErrors ) {
            codes.add(e.ResultCode);
        }
        return new ValidationException(operationId, domain, resultCode, message, codes);
    }

    /**
     * Public so a subclass can return another GatewayException type; the constructor throws
     * IllegalArgumentException when StringUtilsKt.isEmpty reports any of the four strings empty,
     * e.g. a server error without UserMessage.
     */
    public GatewayException createException(String operationId, String domain, String resultCode, String message) {
        return new GatewayException(operationId, domain, resultCode, message);
    }

    /**
     * An error is raised only when both Error and ErrorId are present; a response with Error but
     * no ErrorId falls through to the success test. A non-null ValidationErrors, even an empty
     * list, selects ValidationException.
     */
    private void checkErrors(ServerResponse<S> response) {
        if (response.getError() != null && response.getErrorId() != null) {
            if (response.getError().ValidationErrors != null) {
                throw createValidationException(response.getErrorId(), response.getError().Domain, response.getError().ResultCode, response.getError().UserMessage, response.getError().ValidationErrors);
            }
            throw createException(response.getErrorId(), response.getError().Domain, response.getError().ResultCode, response.getError().UserMessage);
        } else {
            // Success needs a payload and a result code equal to "OK" ignoring case, so "ok"
            // passes and a null result code fails.
            if (response.getPayload() != null && ServerResponse.RESULT_CODE_OK.equalsIgnoreCase(response.getResultCode())) {
                return;
            }
            // Any other response, such as a payload with result code "ERROR", ends with a plain
            // checked Exception thrown without being declared.
            throw Converter.<RuntimeException>sneakyThrow(new Exception());
        }
    }

    /**
     * Пробрасывает проверяемое исключение без объявления в сигнатуре
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        // The cast to E is erased at runtime, so the original throwable escapes unchanged; the
        // RuntimeException return type lets callers write throw for flow analysis.
        throw (E) throwable;
    }
}
