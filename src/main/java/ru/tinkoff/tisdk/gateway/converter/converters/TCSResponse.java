/*
 * A ServerResponse that Gson fills by reflection, mapping the JSON keys payload and resultCode
 * onto the public fields of the same names. It has no error information, since both error getters
 * return null.
 */
package ru.tinkoff.tisdk.gateway.converter.converters;

import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.model.GServerError;

public class TCSResponse<S> extends ServerResponse<S> {
    public S payload;
    public String resultCode;

    @Override
    public S getPayload() {
        return payload;
    }

    @Override
    public String getResultCode() {
        return resultCode;
    }

    @Override
    public GServerError getError() {
        return null;
    }

    @Override
    public String getErrorId() {
        return null;
    }
}
