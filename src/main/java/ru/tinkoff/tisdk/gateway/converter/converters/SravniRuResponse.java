/*
 * Holds a payload and a result code set at construction, which lets SravniRuConverter build a
 * ServerResponse by hand. Both error getters always return null, so this type never carries error
 * details.
 */
package ru.tinkoff.tisdk.gateway.converter.converters;

import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.model.GServerError;

public class SravniRuResponse<S> extends ServerResponse<S> {
    public S payload;
    public String resultCode;

    public SravniRuResponse(S payload, String resultCode) {
        this.payload = payload;
        this.resultCode = resultCode;
    }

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
