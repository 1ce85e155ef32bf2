/*
 * Error body fields Converter reads to build a GatewayException or ValidationException.
 */
package ru.tinkoff.tisdk.carreference.gateway.common.model;

import java.util.List;

public class GServerError {
    public List<GServerErrorValidation> ValidationErrors;
    public String DeveloperMessage;
    public String UserMessage;
    public String ResultCode;
    public String Domain;
}
