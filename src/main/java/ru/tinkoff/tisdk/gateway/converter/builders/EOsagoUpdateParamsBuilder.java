/*
 * Reuses the pricing request built by PriceParamsBuilder for the update call and adds an
 * IntegrationId query parameter on top. The body and all other query parameters come from the
 * parent unchanged.
 */
package ru.tinkoff.tisdk.gateway.converter.builders;

import java.util.Map;

import ru.tinkoff.tisdk.ConfigProvider;
import ru.tinkoff.tisdk.FullQuoteData;
import ru.tinkoff.tisdk.InsuranceRate;
import ru.tinkoff.tisdk.QuickQuoteData;

public class EOsagoUpdateParamsBuilder extends PriceParamsBuilder {

    public static final String KEY_INTEGRATION_ID = "IntegrationId";

    public EOsagoUpdateParamsBuilder(final QuickQuoteData quickQuoteData,
                                     final FullQuoteData fullQuoteData,
                                     final String dealId,
                                     final String marketingSource,
                                     final String marketingChannel,
                                     final InsuranceRate insuranceRate,
                                     final ConfigProvider configProvider
    ) {
        // Forwards every argument in the same order; marketing source comes before channel, the
        // reverse of CompleteDealParamsBuilder.
        super(quickQuoteData, fullQuoteData, dealId, marketingSource, marketingChannel, insuranceRate, configProvider);
    }

    @Override
    public Map<String, String> buildQueryParams() {
        final Map<String, String> params = super.buildQueryParams();
        params.put(KEY_INTEGRATION_ID, createIntegrationId());
        return params;
    }
}
