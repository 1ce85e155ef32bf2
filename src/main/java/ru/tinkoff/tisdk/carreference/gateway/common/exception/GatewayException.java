/*
 * Unchecked exception carrying the error id, domain, result code and user message from a failed
 * server response. Its predicates match the result code against known authentication codes, so
 * callers can tell an expired or wrong token, a wrong auth code, too many attempts or missing
 * authorization apart from other failures.
 */
package ru.tinkoff.tisdk.carreference.gateway.common.exception;

import ru.tinkoff.tisdk.utils.StringUtilsKt;

public class GatewayException extends RuntimeException {
    public static final String RESULT_CODE_ACCESS_TOKEN_EXPIRED = "AccessTokenExpired";
    public static final String RESULT_CODE_ACCESS_TOKEN_WRONG = "WrongAccessToken";
    public static final String RESULT_CODE_CODE_ATTEMPTS_EXCEEDED = "AuthAttemptsLimitReachedError";
    public static final String RESULT_CODE_WRONG_CODE = "AuthWrongCode";
    public static final String RESULT_CODE_UNAUTHORIZED = "UnauthorizedError";

    public final String errorId;
    public final String domain;
    public final String resultCode;
    public final String message;

    /**
     * Rejects any argument that StringUtilsKt.isEmpty reports empty with IllegalArgumentException,
     * so a built instance has all four values; the implicit super call sets no message, so the
     * text lives only in the message field.
     */
    public GatewayException(String errorId, String domain, String resultCode, String message) {
        if (StringUtilsKt.isEmpty(errorId))
            throw new IllegalArgumentException();
        if (StringUtilsKt.isEmpty(domain))
            throw new IllegalArgumentException();
        if (StringUtilsKt.isEmpty(resultCode))
            throw new IllegalArgumentException();
        if (StringUtilsKt.isEmpty(message))
            throw new IllegalArgumentException();
        this.errorId = errorId;
        this.domain = domain;
        this.resultCode = resultCode;
        this.message = message;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getErrorId() {
        return this.errorId;
    }

    /**
     * Overridden because RuntimeException's own message stays unset; this returns the server's
     * user message instead.
     */
    @Override
    public String getMessage() {
        return this.message;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    /**
     * Each predicate compares the result code exactly and case-sensitively, e.g. "authwrongcode"
     * matches none of them.
     */
    public boolean isAuthAttemptsExceeded() {
        return RESULT_CODE_CODE_ATTEMPTS_EXCEEDED.equals(this.resultCode);
    }

    public boolean isAuthWrongCode() {
        return RESULT_CODE_WRONG_CODE.equals(this.resultCode);
    }

    public boolean isTokenExpired() {
        return RESULT_CODE_ACCESS_TOKEN_EXPIRED.equals(this.resultCode);
    }

    public boolean isTokenWrong() {
        return RESULT_CODE_ACCESS_TOKEN_WRONG.equals(this.resultCode);
    }

    public boolean isUnAuthorized() {
        return RESULT_CODE_UNAUTHORIZED.equals(this.resultCode);
    }
}
