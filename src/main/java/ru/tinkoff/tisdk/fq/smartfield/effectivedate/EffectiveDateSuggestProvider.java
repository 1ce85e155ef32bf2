package ru.tinkoff.tisdk.fq.smartfield.effectivedate;

import android.content.Context;

import ru.talrifen.cards.SuggestProvider;

/**
 * The suggest provider the effective date field names; the date is picked in the field's own
 * view, so typed text has nothing to look up.
 */
public class EffectiveDateSuggestProvider extends SuggestProvider {

    public final Context context;

    public EffectiveDateSuggestProvider(Context context) {
        this.context = context;
    }

    /**
     * Left empty: no query gives suggestions here, since the date is picked in the field's own
     * view.
     */
    @Override
    public void filter(String query, String uuid) {
    }
}
