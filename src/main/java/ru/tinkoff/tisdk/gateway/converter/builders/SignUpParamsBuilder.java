/*
 * Builds the sign-up request: query parameters come unchanged from the parent, and the body is the
 * password and access token serialized to JSON through GSignUpModel.
 */
package ru.tinkoff.tisdk.gateway.converter.builders;

import com.google.gson.Gson;

import java.util.Map;

import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder;
import ru.tinkoff.tisdk.gateway.model.GSignUpModel;

public class SignUpParamsBuilder extends ParamsBuilder {

    public String password;
    public String accessToken;
    
    public SignUpParamsBuilder(String accessToken, String password) {
        this.accessToken = accessToken;
        this.password = password;
    }

    @Override
    public Map<String, String> buildQueryParams() {
        return super.buildQueryParams();
    }

    @Override
    public String buildBodyParams() {
        Gson gson = new Gson();
        // GSignUpModel takes the password first, while this class's constructor takes the access
        // token first; keep both orders in mind when editing.
        GSignUpModel gSignUpModel = new GSignUpModel(password, accessToken);
        return gson.toJson(gSignUpModel);
    }

}
