/*
 * String smart field for a passport series and number. Its Context constructor sets the title, the
 * placeholder, a required custom type, a terminated mask from resources and a validator.
 * getSeriesAndNumber exposes the raw parameter value as a String, which InsurerForm passes into
 * its Passport.
 */
package ru.tinkoff.tisdk.fq.smartfield;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ru.talrifen.cards.FormField;
import ru.talrifen.cards.FieldValidator;
import ru.tinkoff.tcscore.smartfields.api.fields.PreqStringSmartField;
import ru.tinkoff.tisdk.R;
import ru.tinkoff.tisdk.common.util.UiUtils;
import ru.tinkoff.tisdk.subject.Passport;

public class SeriesNumberPassportField extends PreqStringSmartField {

    public SeriesNumberPassportField() {
    }

    public SeriesNumberPassportField(Context context) {
        setTitle(context.getString(R.string.tisdk_subject_number_passport_title));
        setPlaceholder(context.getString(R.string.tisdk_subject_number_passport_placeholder));
        getInfo().required = true;
        getInfo().inputType = UiUtils.INSTANCE.getInputTypeForNoSuggestsInput() | 3;
        getInfo().type = "custom";
        getInfo().mask.setRawMask(context.getString(R.string.tisdk_subject_number_passport_mask));
        getInfo().mask.setTerminated(true);
        addValidator(new SeriesNumberValidator());

    }

    /**
     * Casts the parameter value to String; both the validator and InsurerForm.getContact read the
     * value through here.
     */
    public String getSeriesAndNumber() {
        return (String) getParameterValue();
    }

    /**
     * Stateless, so parceling writes nothing and CREATOR builds a new instance.
     */
    public static class SeriesNumberValidator extends FieldValidator {

        public static final Parcelable.Creator<SeriesNumberValidator> CREATOR = new Parcelable.Creator<SeriesNumberValidator>() {
            @Override
            public SeriesNumberValidator createFromParcel(Parcel source) {
                return new SeriesNumberValidator();
            }

            @Override
            public SeriesNumberValidator[] newArray(int size) {
                return new SeriesNumberValidator[size];
            }
        };

        private SeriesNumberValidator() {
        }

        @Override
        public boolean onValidate(FormField<?> field) {
            // Casts the field to SeriesNumberPassportField, so this validator only works on that
            // field type; any other throws ClassCastException.
            String seriesNumber = ((SeriesNumberPassportField) field).getSeriesAndNumber();

            return Passport.Companion.validateSeriesNumber(seriesNumber);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
