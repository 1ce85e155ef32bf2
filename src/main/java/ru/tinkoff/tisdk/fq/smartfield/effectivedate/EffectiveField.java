package ru.tinkoff.tisdk.fq.smartfield.effectivedate;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import ru.talrifen.cards.FormField;

import ru.tinkoff.tisdk.R;
import ru.tinkoff.tisdk.common.ui.smartfield.field.InsuranceDateSmartField;

/**
 * The date the policy comes into force ("options_effective_date"); it knows whether the vehicle
 * needs a diagnostic card from that date.
 */
public class EffectiveField extends InsuranceDateSmartField {

    public boolean needDiagnosticCard;

    /**
     * Leaves key, title, placeholder and mask unset; only the Context constructor sets the field
     * up.
     */
    public EffectiveField() {
    }

    public EffectiveField(Context context) {
        setParameterKey("options_effective_date");
        setMeaningful(true);
        setVisible(true);
        setTitle(context.getString(R.string.tisdk_option_effective_date_title));
        setPlaceholder(context.getString(R.string.tisdk_option_effective_date_placeholder));
        getInfo().required = true;
        getInfo().inputType = 3;
        getInfo().maskType = "date";
        getInfo().mask.setRawMask(context.getString(R.string.tisdk_option_effective_date_mask));
        getInfo().mask.setTerminated(true);
    }

    /**
     * The entered date can be sent in a request: it is set and passes the field's own checks.
     */
    public boolean validEnteredValueForPerformRequest() {
        // The null check comes first, so onValidate never runs on an empty field.
        return getValue() != null && onValidate().valid;
    }

    /**
     * A policy runs a year: the expiration date ("options_expiration_date", not edited by the user)
     * follows the effective date, the day before it a year on.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onValueChanged() {
        super.onValueChanged();
        // Without a form, or with no expiration field in it, a change of date sets nothing else.
        FormField<Date> expiration = getForm() == null ? null : (FormField<Date>) getForm().findFieldById(0, "options_expiration_date");
        Date value = getValue();
        // A cleared date leaves the expiration date as it was.
        if (expiration != null && value != null) {
            Calendar end = Calendar.getInstance();
            end.setTime(value);
            // 15 March gives 14 March of the next year; 29 February gives 27 February, as the year
            // step lands on the 28th.
            end.add(Calendar.YEAR, 1);
            end.add(Calendar.DAY_OF_MONTH, -1);
            expiration.updateValue(end.getTime(), true);
        }
    }

    /**
     * With updateView false only the flag changes; the short view is redrawn only when it is true.
     */
    public void setNeedDiagnosticCard(boolean need, boolean updateView) {
        needDiagnosticCard = need;
        if (updateView) {
            updateShortView(true);
        }
    }
}
