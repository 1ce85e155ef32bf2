package ru.tinkoff.tisdk.qq.ui.smartfield.vehicle;

import ru.talrifen.cards.SuggestAdapter;
import ru.talrifen.cards.SuggestContract;

/**
 * Adds nothing to SuggestAdapter and only passes the config through.
 */
public class VehicleSuggestAdapter extends SuggestAdapter {
    public VehicleSuggestAdapter(SuggestContract.AdapterConfig config) {
        super(config);
    }
}
