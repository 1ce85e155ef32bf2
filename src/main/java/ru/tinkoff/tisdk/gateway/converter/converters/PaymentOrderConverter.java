/*
 * Decodes a payment-order response and turns its payload into a PaymentOrder holding the order id
 * and the amount as a BigDecimal.
 */
package ru.tinkoff.tisdk.gateway.converter.converters;

import com.google.gson.Gson;

import java.math.BigDecimal;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.PaymentOrder;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.gateway.model.payload.PaymentOrderPayload;

public class PaymentOrderConverter extends Converter<PaymentOrder, PaymentOrderPayload> {

    @Override
    public ServerResponse<PaymentOrderPayload> parse(String response) {
        return new Gson().fromJson(response, new TypeToken<InsuranceResponse<PaymentOrderPayload>>(){}.getType());
    }

    @Override
    public PaymentOrder convertPayload(ServerResponse<PaymentOrderPayload> payload) {
        PaymentOrderPayload paymentOrderPayload = payload.getPayload();
        // A response with no payload fails here with an IllegalStateException that has no message,
        // rather than with a NullPointerException on the field reads below.
        if(paymentOrderPayload == null) {
            throw new IllegalStateException();
        }
        // The amount goes through the BigDecimal constructor, so PaymentOrder receives a
        // BigDecimal rather than the payload's raw value.
        return new PaymentOrder(paymentOrderPayload.OrderId, new BigDecimal(paymentOrderPayload.PaymentAmount));
    }

}
