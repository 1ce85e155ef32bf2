/*
 * Concrete ServerResponse whose four public fields back the getters one to one; Converter reads a
 * response only through those getters.
 */
package ru.tinkoff.tisdk.carreference.gateway.common.convertion;

import ru.tinkoff.tisdk.carreference.gateway.common.model.GServerError;

public class InsuranceResponse<S> extends ServerResponse<S> {
    public String ErrorId;
    public GServerError Error;
    public S Payload;
    public String ResultCode;

    @Override
    public String getErrorId() {
        return ErrorId;
    }

    @Override
    public GServerError getError() {
        return Error;
    }

    @Override
    public S getPayload() {
        return Payload;
    }

    @Override
    public String getResultCode() {
        return ResultCode;
    }
}
