/*
 * An exception type that passes code, title, status and detail strings unchanged to
 * GatewayException, and exposes five status strings (Draft, Canceled, Completed, Expired,
 * Underwriting) as public constants.
 */
package ru.tinkoff.tisdk.gateway.exception;

import ru.tinkoff.tisdk.carreference.gateway.common.exception.GatewayException;

public class CompleteException extends GatewayException {

    public static final String DRAFT = "Draft";
    public static final String CANCELED = "Canceled";
    public static final String COMPLETED = "Completed";
    public static final String EXPIRED = "Expired";
    public static final String UNDERWRITING = "Underwriting";


    public CompleteException(String code, String title, String status, String detail) {
        super(code, title, status, detail);
    }
}
