/*
 * Builds the sign-in request: query parameters come unchanged from the parent, and the body is the
 * refresh token and device id serialized to JSON through GSignInModel.
 */
package ru.tinkoff.tisdk.gateway.converter.builders;

import com.google.gson.Gson;

import java.util.Map;

import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder;
import ru.tinkoff.tisdk.gateway.model.GSignInModel;

public class SignInParamsBuilder extends ParamsBuilder {

    public String refreshToken;
    public String deviceId;

    public SignInParamsBuilder(String refreshToken, String deviceId) {
        this.refreshToken = refreshToken;
        this.deviceId = deviceId;
    }

    @Override
    public Map<String, String> buildQueryParams() {
        return super.buildQueryParams();
    }

    @Override
    public String buildBodyParams() {
        // A new Gson is created per call; the output depends only on the two public fields, which
        // can be reassigned after construction.
        Gson gson = new Gson();
        GSignInModel gSignInModel = new GSignInModel(refreshToken, deviceId);
        return gson.toJson(gSignInModel);
    }
}
