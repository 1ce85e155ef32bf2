/*
 * Ties the suggestion adapter base to VehiclePreqSuggestItem, passing its callback on to the
 * parent.
 */
package ru.tinkoff.tisdk.qq.ui.smartfield.vehicle;

import ru.talrifen.cards.SuggestAdapter;

public class VehicleSuggestAdapter extends SuggestAdapter<VehiclePreqSuggestItem> {
    public VehicleSuggestAdapter(SuggestAdapter.Callback config) {
        super(config);
    }
}
