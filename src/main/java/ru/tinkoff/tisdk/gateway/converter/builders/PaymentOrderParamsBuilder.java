/*
 * Builds the payment order request from a deal: the query carries an integration id and the deal's
 * set number, and the body is always empty.
 */
package ru.tinkoff.tisdk.gateway.converter.builders;

import java.util.Map;

import ru.tinkoff.tisdk.Deal;
import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder;

public class PaymentOrderParamsBuilder extends ParamsBuilder {

    public Deal deal;

    public static final String KEY_SET_NUMBER = "setNumber";

    public PaymentOrderParamsBuilder(Deal deal) {
        this.deal = deal;
    }

    @Override
    public Map<String, String> buildQueryParams() {

        Map<String, String> params = super.buildQueryParams();

        params.put("IntegrationId", createIntegrationId());
        // Requires a non-null deal, otherwise this line throws.
        params.put(KEY_SET_NUMBER, deal.getSetNumber());

        return params;
    }

    @Override
    public String buildBodyParams() {
        return "";
    }
}
