/*
 * Turns server response bodies, given as a String or an InputStream, into objects with Gson. It
 * also converts result codes other than OK into typed ServerSideException subclasses. Each Payload
 * result first goes through swapPayloadAfterConfirm, which may hand it to the
 * OnConfirmationListener and take the listener's return in its place, and then through
 * checkPayloadForOK, which throws for any code but OK. Grouped responses are split by alias from
 * one shared "payload" object. A failed alias becomes a null entry, except an expired session,
 * which aborts the whole group. The last raw response is kept in fields and overwritten by each
 * call.
 */
package ru.talrifen.mcp.network.parse;

import android.content.Context;
import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import ru.talrifen.mcp.network.OnConfirmationListener;
import ru.talrifen.mcp.network.RequestEndpoint;
import ru.talrifen.mcp.network.exception.ConfirmationCancelledException;
import ru.talrifen.mcp.network.exception.DeviceLinkNeededWithLogin;
import ru.talrifen.mcp.network.exception.IdentificationIsNeededException;
import ru.talrifen.mcp.network.exception.InsufficientPrivilegesException;
import ru.talrifen.mcp.network.exception.ServerSideException;
import ru.talrifen.mcp.util.GsonUtils;
import ru.talrifen.cards.Logger;
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationData;
import ru.tinkoff.core.model.payload.Payload;
import ru.tinkoff.core.model.payload.ResultCode;
import ru.tinkoff.core.model.payload.SessionPayload;
import ru.tinkoff.core.model.report.Report;
import ru.tinkoff.core.model.report.ReportBuilder;

public class ResponseParser {
	/**
	 * Log tag used when one entry of a grouped response fails to parse.
	 */
	private static final String TAG = ResponseParser.class.getName();

	private final Context context;
	private final ResponseParserEventListener listener;
	/**
	 * Shared Gson from GsonUtils; protected so subclasses deserialize with the same configuration.
	 */
	protected final Gson gson;
	/**
	 * Optional; when null, WAITING_CONFIRMATION and DEVICE_LINK_NEEDED payloads reach
	 * checkPayloadForOK unchanged and end in ConfirmationCancelledException.
	 */
	private OnConfirmationListener confirmationListener;
	/**
	 * Last raw text from a String parse or a grouped parse, readable through
	 * getServerStringResponse; the stream-based non-grouped methods leave it untouched.
	 */
	private String serverStringResponse;
	/**
	 * Reference to the last stream handed to a stream-based parse; Gson has already read from it
	 * by the time it is returned.
	 */
	private InputStream serverInputStreamResponse;

	public ResponseParser(Context context, ResponseParserEventListener listener) {
		this.context = context;
		this.listener = listener;
		this.gson = GsonUtils.getGson();
	}

	public void setConfirmationListener(OnConfirmationListener confirmationListener) {
		this.confirmationListener = confirmationListener;
	}

	/**
	 * Returns the body itself for a String endpoint type. Otherwise it deserializes the body, and
	 * for a Payload it returns only the inner data, after the confirmation and result checks.
	 */
	public <T> T parseRequest(RequestEndpoint requestEndpoint, String[] params,
							  String responseEntity) throws ServerSideException {
		serverStringResponse = responseEntity;

		T payloadResult;
		Type type = requestEndpoint.getType();
		// An anonymous TypeToken of String yields String.class, so a String endpoint skips JSON
		// parsing entirely.
		if (type.equals(new TypeToken<String>() {}.getType())) {
			payloadResult = (T) responseEntity;
		} else {
			payloadResult = gson.fromJson(responseEntity, type);
			// Types that are not Payload are returned as parsed, with no result-code check.
			if (payloadResult instanceof Payload) {
				Payload<T> payload = (Payload<T>) payloadResult;
				// если потребовалось подтверждение, то пытаемся подтвердиться
				Payload<T> payloadAfterConfirm = (Payload<T>) swapPayloadAfterConfirm(payload);
				// If the confirmation listener returns null, the original payload is kept.
				if (payloadAfterConfirm != null) {
					payload = payloadAfterConfirm;
				}

				// This throws for every code except OK, so the unwrap below runs only on success.
				checkPayloadForOK(requestEndpoint, params, payload);

				return payload.getPayload();
			}
		}

		return payloadResult;
	}

	/**
	 * Stream version of the method above. It has no String shortcut, so a String endpoint type
	 * goes to Gson like any other type.
	 */
	public <T> T parseRequest(RequestEndpoint requestEndpoint, String[] params,
							  InputStream responseStream) throws ServerSideException {
		serverInputStreamResponse = responseStream;

		T payloadResult;
		// An InputStreamReader built without a charset decodes with the platform default encoding.
		Reader responseReader = new InputStreamReader(responseStream);

		payloadResult = gson.fromJson(responseReader, requestEndpoint.getType());
		if (payloadResult instanceof Payload) {
			Payload<T> payload = (Payload<T>) payloadResult;
			// если потребовалось подтверждение, то пытаемся подтвердиться
			Payload<T> payloadAfterConfirm = (Payload<T>) swapPayloadAfterConfirm(payload);
			if (payloadAfterConfirm != null) {
				payload = payloadAfterConfirm;
			}
			checkPayloadForOK(requestEndpoint, params, payload);
			return payload.getPayload();
		}

		return payloadResult;

	}

	/**
	 * Like parseRequest, but returns the whole Payload so callers can read its result code and
	 * fields. The endpoint type must deserialize to a Payload, or the assignment fails with
	 * ClassCastException.
	 */
	public Payload<?> parseRequestWithPayload(RequestEndpoint requestEndpoint, String[] params,
											  String responseEntity) throws ServerSideException {
		serverStringResponse = responseEntity;

		Payload payload = gson.fromJson(responseEntity, requestEndpoint.getType());
		// если потребовалось подтверждение, то пытаемся подтвердиться
		Payload<?> payloadAfterConfirm = swapPayloadAfterConfirm(payload);
		if (payloadAfterConfirm != null) {
			payload = payloadAfterConfirm;
		}

		checkPayloadForOK(requestEndpoint, params, payload);

		return payload;
	}

	public Payload<?> parseRequestWithPayload(RequestEndpoint requestEndpoint, String[] params,
											  InputStream responseStream) throws ServerSideException {
		// Same steps as the String variant, except that only the stream reference is stored and no
		// raw text is kept.
		serverInputStreamResponse = responseStream;

		Payload payload;
		Reader responseReader = new InputStreamReader(responseStream);

		payload = gson.fromJson(responseReader, requestEndpoint.getType());

		// если потребовалось подтверждение, то пытаемся подтвердиться
		Payload<?> payloadAfterConfirm = swapPayloadAfterConfirm(payload);
		if (payloadAfterConfirm != null) {
			payload = payloadAfterConfirm;
		}
		checkPayloadForOK(requestEndpoint, params, payload);

		return payload;
	}

	/**
	 * Парсит тип товета сервера
	 *
	 * @param type           - тип парсимого объекта
	 * @param responseEntity - сообщение
	 * @return Payload
	 */
	public Payload<?> parsePayload(Type type, String responseEntity) {
		// No confirmation or result-code check here, so a payload whose code is not OK is returned
		// as it came.
		return gson.fromJson(responseEntity, type);
	}


	/**
	 * Парсит тип товета сервера
	 *
	 * @param type           - тип парсимого объекта
	 * @param responseEntity - сообщение
	 * @return Payload
	 */
	public Payload<?> parsePayload(Type type, InputStream responseEntity) {
		Reader responseReader = new InputStreamReader(responseEntity);
		return gson.fromJson(responseReader, type);
	}

	/**
	 * Обработка confirm-запроса (для approve- или cancelOperation)
	 *
	 * @param requestEndpoint - запрос
	 * @return ответ
	 */
	public Payload<?> parseConfirmationResponse(RequestEndpoint requestEndpoint,
												String[] params, String responseEntity) throws ServerSideException {
		Payload<?> payload;
		// The body must be a JSON object; a top-level array or primitive fails the cast with
		// ClassCastException.
		JsonParser parser = new JsonParser();
		JsonObject responseObject = (JsonObject) parser.parse(responseEntity);

		// The same object is passed both as the source of resultCode and as the data to
		// deserialize.
		payload = parseConfirmationResponse(responseObject, requestEndpoint.getType(), responseObject);
		checkPayloadForOK(requestEndpoint, params, payload);

		return payload;
	}

	/**
	 * Обработка confirm-запроса (для approve- или cancelOperation)
	 *
	 * @param requestEndpoint - запрос
	 * @return ответ
	 */
	public Payload<?> parseConfirmationResponse(RequestEndpoint requestEndpoint, String[] params,
												InputStream responseEntity) throws ServerSideException {
		Payload<?> payload;
		JsonParser parser = new JsonParser();
		JsonObject responseObject = (JsonObject) parser.parse(new InputStreamReader(responseEntity));

		payload = parseConfirmationResponse(responseObject, requestEndpoint.getType(), responseObject);
		checkPayloadForOK(requestEndpoint, params, payload);

		return payload;
	}

    /**
     * Обработка group-запроса
     */
    public Map<String, Payload<?>> parseGroupedRequest(Map<String, RequestEndpoint> aliases,
                                                       String[] params, String responseEntity) throws ServerSideException {
        // Unlike the stream variant, a body that is not a JSON object is rejected with a
        // ServerSideException rather than a cast failure.
        JsonParser parser = new JsonParser();
        JsonElement responseElement = parser.parse(responseEntity);

		if (responseElement instanceof JsonObject) {
			return parseGroupedRequest(aliases, params, (JsonObject) responseElement);
		} else {
			throw new ServerSideException("Unclassified response.");
		}
    }

	/**
	 * Обработка group-запроса
	 */
	public Map<String, Payload<?>> parseGroupedRequest(Map<String, RequestEndpoint> aliases,
													   String[] params, InputStream responseEntity) throws ServerSideException {
		JsonParser parser = new JsonParser();
		// This cast throws ClassCastException when the body is not a JSON object.
		JsonObject responseObject = (JsonObject) parser.parse(new InputStreamReader(responseEntity));

		return parseGroupedRequest(aliases, params, responseObject);
	}

	public String getServerStringResponse() {
		return serverStringResponse;
	}

	public InputStream getServerInputStreamResponse() {
		return serverInputStreamResponse;
	}

	private Map<String, Payload<?>> parseGroupedRequest(Map<String, RequestEndpoint> aliases, String[] params, JsonObject responseObject) throws ServerSideException {
		// For stream input this is the only place the raw text is kept; it is re-serialized from
		// the parsed tree.
		serverStringResponse = responseObject.toString();
		// Each alias key names one entry inside this object. A missing key gives Gson a null
		// element and a null payload, which then fails in swapPayloadAfterConfirm and ends as a
		// null result through the catch below.
		JsonObject payloadObjects = (JsonObject) responseObject.get("payload");

		Payload<?> payload;
		// Holds one entry per alias, with null for any alias whose parse or check failed.
		ArrayMap<String, Payload<?>> results = new ArrayMap<>(aliases.size());
		for (String key : aliases.keySet()) {
            RequestEndpoint request = aliases.get(key);
            payload = null;
            // Per-alias try block, so one bad entry does not stop the others.
            // InsufficientPrivilegesException is rethrown and aborts the group, after
            // checkPayloadForOK has already called onSessionExpired.
            try {
                payload = gson.fromJson(payloadObjects.get(key), request.getType());

                // FIXME перенести подтверждение ответа на более верхний уровень
                payload = swapPayloadAfterConfirm(payload);
                //throws exception
                checkPayloadForOK(request, params, payload);
			} catch (InsufficientPrivilegesException e) {
				//если сессия протерла, то бросаем эксепшен наверх
				throw e;
            } catch (Exception e) {
                // Any other failure is logged and reduced to a null entry, so callers must
                // null-check each value. This covers ConfirmationCancelledException,
                // IdentificationIsNeededException, a plain ServerSideException and parse errors.
                Logger.e(TAG, "Cannot parse request from grouped result. Key = " + key, e);
                payload = null;
            }
            results.put(key, payload);
        }

        return results;
    }


	private Payload<?> parseConfirmationResponse(JsonObject responseObject, Type requestType,
                                                 JsonObject payloadObject) {
        Payload<?> payload;// Парсим ответ в зависимости от responseCode
        // resultCode must be present and match a ResultCode constant name; otherwise the lookup
        // throws NullPointerException or valueOf throws IllegalArgumentException.
        String resultCodeString = responseObject.get("resultCode").getAsString();
        ResultCode resultCode = ResultCode.valueOf(resultCodeString);
        // Only an OK response uses the endpoint's type. Any other code is read as a Payload of a
        // string map, so error bodies still parse, and the public wrappers then throw from
        // checkPayloadForOK with that map payload.
        Type payloadType = (resultCode == ResultCode.OK)
                ? requestType
                : new TypeToken<Payload<HashMap<String, String>>>() {
        }.getType();
        payload = gson.fromJson(payloadObject, payloadType);
        return payload;
    }

	/**
	 * Если сервер вернул запрос к подтверждению в виде SessionPayload (ResultCode.DEVICE_LINK_NEEDED),
	 * то передаём данные для подтверждения и возвращаем Payload с ConfirmationData
	 *
	 * @param payload SessionPayload
	 * @return Payload с ConfirmationData
	 */
	private Payload<?> swapPayloadAfterConfirm(Payload<?> payload) throws ServerSideException {
		ResultCode resultCode = payload.getResultCode();

		// WAITING_CONFIRMATION: the listener gets the payload as it is, and its return value
		// replaces it.
		if (resultCode == ResultCode.WAITING_CONFIRMATION && confirmationListener != null) {
			payload = confirmationListener.onConfirmation(payload);
		} else if (resultCode == ResultCode.DEVICE_LINK_NEEDED && confirmationListener != null) {
			// DEVICE_LINK_NEEDED: the inner data is cast to SessionPayload, whose session id is
			// copied to the outer payload and reported to onSetSession before confirmation.
			Object payloadObj = payload.getPayload();
			SessionPayload sessionPayload = (SessionPayload) payloadObj;
			// With no inner payload there is no session to confirm with, so
			// DeviceLinkNeededWithLogin is thrown carrying the server's error message.
			if (payloadObj == null || sessionPayload == null) {
				throw new DeviceLinkNeededWithLogin(payload);
			}
			payload.setSessionId(sessionPayload.getSessionId());
			listener.onSetSession(sessionPayload);
			ConfirmationData confirmationData = sessionPayload.getConfirmationData();

			// переносим smsById
			confirmationData.setSmsById(confirmationData.getConfirmationDataInner().getSmsById());

			// Ticket, initial operation and confirmation list are copied from the session's
			// ConfirmationData onto the outer payload, so the listener reads them there.
			payload.setConfirmationData(confirmationData);
			payload.setOperationTicket(confirmationData.getOperationTicket());
			payload.setInitialOperation(confirmationData.getInitialOperation());
			payload.setConfirmations(confirmationData.getConfirmations());

			payload = confirmationListener.onConfirmation(payload);
		}

		// Any other code, or a null listener, returns the payload unchanged.
		return payload;
	}

	/**
	 * Checks run in a fixed order: confirmation codes first, then session expiry, identification,
	 * and finally any other non-OK code. Only OK returns normally.
	 */
	protected void checkPayloadForOK(RequestEndpoint requestEndpoint, String[] params,
									 Payload<?> payload) throws ServerSideException {
        // если после подтверждения всё ещё требуется подтверждение, то отменяем выполнение
        if (payload.getResultCode() == ResultCode.WAITING_CONFIRMATION
                || payload.getResultCode() == ResultCode.DEVICE_LINK_NEEDED) {
            // Reached when no listener was set, or when the listener's result still needs
            // confirmation.
            throw new ConfirmationCancelledException();
        }
        if (payload.getResultCode() == ResultCode.INSUFFICIENT_PRIVILEGES) {
            // если сервер вернул ошибку прав доступа, то сбрасываем сессию
			listener.onSessionExpired();
            throw new InsufficientPrivilegesException(payload);
		} else if (payload.getResultCode() == ResultCode.NOT_IDENTIFICATED) {
			// если сервер требует идентификацию, то операцию выполнить нельзя
			throw new IdentificationIsNeededException();
        } else if (payload.getResultCode() != ResultCode.OK) {
			// значит ошибка, формируем отчёт о ней
			Report report = new ReportBuilder(context).build(requestEndpoint.getEndpoint(), params,
					payload.getErrorMessage());
			// The report is built from the endpoint, params and server error message, and it
			// becomes the exception text through report.getResponseMessage().
			throw new ServerSideException(payload, report);
		}
	}

	/**
	 * Callbacks fired during parsing: onSetSession when a DEVICE_LINK_NEEDED response carries a
	 * session, and onSessionExpired just before InsufficientPrivilegesException is thrown.
	 */
	public interface ResponseParserEventListener {
		void onSetSession(SessionPayload sessionPayload);

		void onSessionExpired();
	}
}
