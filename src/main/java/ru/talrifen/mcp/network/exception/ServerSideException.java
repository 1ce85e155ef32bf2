package ru.talrifen.mcp.network.exception;

import java.util.Map;

import ru.tinkoff.core.model.payload.Payload;
import ru.tinkoff.core.model.payload.ResultCode;
import ru.tinkoff.core.model.report.Report;

/**
 * Cервер вернул ошибку.
 * <p>
 * <ol>
 * <li>Если groupedResponse == null, то ошибка одиночная и содержится в поле response.</li>
 * <li>Если groupedResponse != null, то ошибка групповая и прочитать ее можно в двух вариантах:
 * <ol>
 * <li>Для чтения ошибок отдельных операций надо пробежаться по всем response из groupedResponse,
 * у которых resultCode != OK</li>
 * <li>Для быстрого показа общей ошибки на UI следует использовать getMessage(), который формирует
 * полную строку ошибок из всех неуспешных result из groupedResponse</li>
 * </ol>
 * </li>
 * </ol>
 */
public class ServerSideException extends ServerException {
	public static final String DEFAULT_ERROR_MSG = "Не удалось выполнить операцию. Повторите позже.";

	/**
	 * Exactly one of groupedResponse and response is set by the payload constructors; getMessage()
	 * switches on groupedResponse.
	 */
	protected Map<String, Payload<?>> groupedResponse;
	protected Payload<?> response;
	protected Report report;

	public ServerSideException() {
		super();
	}

	public ServerSideException(String message) {
		super(message);
	}

	public ServerSideException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServerSideException(Throwable cause) {
		super(cause);
	}

	public ServerSideException(Payload<?> response, String message) {
		super(message);
		this.response = response;
	}

	public ServerSideException(Map<String, Payload<?>> groupedResponse) {
		// The cast picks the String constructor; the real message is built later from
		// groupedResponse in getMessage().
		super((String) null);
		this.groupedResponse = groupedResponse;
	}

	public ServerSideException(Payload<?> response, Report report) {
		// The report must be non-null, because its response message becomes the exception message.
		super(report.getResponseMessage());
		this.response = response;
		this.report = report;
	}

	@Override
	public String getMessage() {
		if (groupedResponse != null) {
			String errorMsg;
			StringBuilder sb = new StringBuilder();

			// With several entries, only failed operations that have an error text are listed,
			// e.g. "a: err1\nb: err2".
			if (groupedResponse.size() > 1) {
				for (Map.Entry<String, Payload<?>> entry : groupedResponse.entrySet()) {
					Payload<?> payload = entry.getValue();
					String operation = entry.getKey();

					if (payload.getResultCode() != ResultCode.OK) {
						String error = payload.getErrorMessage();
						if (error != null) {
							sb.append(operation)
									.append(": ")
									.append(error)
									.append('\n');
                        }
					}
				}
			} else {
				// With a single entry its error is taken even if the result code is OK. An empty
				// map throws NoSuchElementException here. A null error message appends the text
				// "null".
				sb.append(groupedResponse.values().iterator().next().getErrorMessage())
						.append('\n');
			}

			// Falls back to the default text when no failed entry carried an error message.
			errorMsg = DEFAULT_ERROR_MSG;
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1); // remove last newline
				errorMsg = sb.toString();
			}
			return errorMsg;
		} else {
			return super.getMessage();
		}
	}

	public Payload<?> getResponse() {
		return response;
	}

	public Map<String, Payload<?>> getGroupedResponse() {
		return groupedResponse;
	}

	public Report getReport() {
		return report;
	}
}
