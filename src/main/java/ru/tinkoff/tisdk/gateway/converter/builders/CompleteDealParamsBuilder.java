/*
 * Turns a deal and its full quote into a deal-completion request: an integration id in the query
 * and a JSON body serialized with Gson from GCompleteDealModel. The body mixes data from the quote
 * (vehicle document, driver license, owner region, insurer phone) with the deal's id, set number
 * and total premium. It also includes the caller-supplied kbm and marketing labels.
 */
package ru.tinkoff.tisdk.gateway.converter.builders;

import com.google.gson.Gson;

import java.util.Map;

import ru.tinkoff.tisdk.Deal;
import ru.tinkoff.tisdk.FullQuoteData;
import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder;
import ru.tinkoff.tisdk.gateway.model.GCompleteDealModel;
import dagger.internal.Preconditions;
import ru.tinkoff.tisdk.utils.StringUtilsKt;
import ru.tinkoff.tisdk.vehicle.VehicleDocument;

public class CompleteDealParamsBuilder extends ParamsBuilder {

    public final Deal deal;
    public final FullQuoteData fullQuoteData;
    public final String marketingChannel;
    public final String marketingSource;
    public final double kbm;

    /**
     * Arguments are stored as given; here the channel comes before the source, while
     * EOsagoUpdateParamsBuilder takes the source first.
     */
    public CompleteDealParamsBuilder(final Deal deal, final FullQuoteData fullQuoteData,
                                     double kbm,
                                     final String marketingChannel,
                                     final String marketingSource
    ) {
        this.deal = deal;
        this.fullQuoteData = fullQuoteData;
        this.kbm = kbm;
        this.marketingChannel = marketingChannel;
        this.marketingSource = marketingSource;
    }

    @Override
    public Map<String, String> buildQueryParams() {
        // Adds to the parent's query map rather than replacing it, so inherited parameters are
        // kept.
        final Map<String, String> params = super.buildQueryParams();
        params.put("IntegrationId", createIntegrationId());
        return params;
    }

    @Override
    public String buildBodyParams() {
        // Holds the document's series number only when the document is an STS and that number is
        // non-empty; otherwise null is sent.
        final String typeDocument = fullQuoteData.getVehicleDocument().getTypeDocument() == VehicleDocument.TypeDocument.STS &&
                !StringUtilsKt.isEmpty(fullQuoteData.getVehicleDocument().getSeriesNumber()) ?
                fullQuoteData.getVehicleDocument()
                        .getSeriesNumber() : null;
        // Throws when the deal has no id, before anything is serialized.
        final String dealId = Preconditions.checkNotNull(deal.getId());
        final GCompleteDealModel gCompleteDealModel = new GCompleteDealModel(fullQuoteData.getVehicleDocument()
                .getLicensePlate(),
                typeDocument,
                fullQuoteData.getDrivers().getLicense(),
                fullQuoteData.getOwner().getRegisteredAddress().getRegion(),
                deal.getSetNumber(),
                dealId,
                fullQuoteData.getVehicleDocument().getVin(),
                fullQuoteData.getInsurer()
                        .getPhone()
                        .getValue(),
                deal.getResult().getTotalPremium(),
                kbm,
                365,
                marketingChannel,
                marketingSource
        );
        Gson gson = new Gson();
        return gson.toJson(gCompleteDealModel);
    }
}
