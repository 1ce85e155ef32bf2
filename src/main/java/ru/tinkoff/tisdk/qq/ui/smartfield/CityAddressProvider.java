/*
 * Sets up an address provider whose suggestion range runs from the "city" bound to the
 * "settlement" bound, using the setters it inherits; IDENTIFIER gives the provider a fixed key.
 */
package ru.tinkoff.tisdk.qq.ui.smartfield;

import ru.talrifen.cards.ApiConfigurator;
import ru.talrifen.cards.RequestExecutor;
import ru.tinkoff.tisdk.common.AddressProvider;

public class CityAddressProvider extends AddressProvider {
    public static final String IDENTIFIER = "qq_address";

    public CityAddressProvider(ApiConfigurator apiConfigurator, RequestExecutor requestExecutor) {
        super(apiConfigurator, requestExecutor);
        setFromBound("city");
        setToBound("settlement");
    }

}
