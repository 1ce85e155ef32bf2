/*
 * Builds CascoForm instances for the base inflater. Each form gets the base class's supplements
 * and field factory, plus the caller's initial layout-token values keyed by string.
 */
package ru.tinkoff.tisdk.casco.smartfield;

import android.content.Context;

import java.util.Map;

import ru.talrifen.cards.FormSettings;
import ru.talrifen.cards.FieldFactory;
import ru.tinkoff.tisdk.common.ui.smartfield.InsuranceFormInflater;
import ru.tinkoff.tisdk.common.ui.view.LayoutToken;

public class CascoFormInflater extends InsuranceFormInflater {

    public CascoFormInflater(FieldFactory moduleToken, FormSettings formSettings) {
        super(moduleToken, formSettings);
    }

    @Override
    public CascoForm createFormInner(Context context, Map<String, LayoutToken> initialValues) {
        return new CascoForm(context, getSupplements(), getFactory(), initialValues);
    }

}
