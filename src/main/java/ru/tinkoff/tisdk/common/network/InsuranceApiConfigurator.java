/*
 * Points the form library's API calls at the insurance base URL from Config, parsed on each call,
 * and returns null for every method's request parameters.
 */
package ru.tinkoff.tisdk.common.network;

import android.net.Uri;

import java.util.Map;

import ru.talrifen.cards.ApiConfigurator;
import ru.tinkoff.tisdk.gateway.Config;

public class InsuranceApiConfigurator implements ApiConfigurator {

    @Override
    public Uri getApiBaseUrl() {
        return Uri.parse(Config.getBaseUrlInsurance());
    }

    @Override
    public Map<String, String> getRequestParameters(String apiMethod) {
        return null;
    }
}
