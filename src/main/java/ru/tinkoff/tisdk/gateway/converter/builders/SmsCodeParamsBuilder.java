/*
 * Builds the SMS code request: query parameters pass through from the parent, and the body is the
 * phone's value and the device id serialized to JSON through GSmsCodeModel.
 */
package ru.tinkoff.tisdk.gateway.converter.builders;

import com.google.gson.Gson;

import java.util.Map;

import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder;
import ru.tinkoff.tisdk.gateway.model.GSmsCodeModel;
import ru.tinkoff.tisdk.subject.Phone;

public class SmsCodeParamsBuilder extends ParamsBuilder {

    public String deviceId;
    public Phone phone;

    public SmsCodeParamsBuilder(Phone phone, String deviceId) {
        this.phone = phone;
        this.deviceId = deviceId;
    }

    @Override
    public Map<String, String> buildQueryParams() {
        return super.buildQueryParams();
    }

    @Override
    public String buildBodyParams() {
        Gson gson = new Gson();
        // Only the phone's string value is sent, and phone must be non-null when the body is
        // built.
        GSmsCodeModel gSmsCodeModel = new GSmsCodeModel(phone.getValue(), deviceId);
        return gson.toJson(gSmsCodeModel);
    }
}
