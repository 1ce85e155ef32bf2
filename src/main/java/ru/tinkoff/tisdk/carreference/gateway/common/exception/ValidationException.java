/*
 * GatewayException that also carries the validation result codes Converter collects from the
 * server error's ValidationErrors.
 */
package ru.tinkoff.tisdk.carreference.gateway.common.exception;

import java.util.List;

public class ValidationException extends GatewayException {
    public final List<String> validationCodes;

    public ValidationException(String operationId, String domain, String resultCode, String message, List<String> validationCodes) {
        super(operationId, domain, resultCode, message);
        // Stores the given list reference as it is.
        this.validationCodes = validationCodes;
    }

    public List<String> getValidationCodes() {
        return this.validationCodes;
    }
}
