/*
 * String smart field for a driver license series and number. Its Context constructor configures a
 * required, masked, custom-typed input whose text goes through the uppercase and then latToCyr
 * transforms. A stateless validator checks it by calling
 * PartialDriverLicense.Companion.validateSeriesNumber. When merged with another field, it takes
 * over that field's expanded title.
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
import ru.tinkoff.tisdk.subject.PartialDriverLicense;

public class SeriesNumberLicenseField extends PreqStringSmartField {

    public SeriesNumberLicenseField() {
    }

    public SeriesNumberLicenseField(Context context) {
        setPlaceholder(context.getString(R.string.tisdk_number_driver_license_placeholder));
        setDescription(context.getString(R.string.tisdk_number_driver_license_description));
        getInfo().required = true;
        getInfo().inputType = UiUtils.INSTANCE.getInputTypeForNoSuggestsInput();
        getInfo().transforms.add("uppercase");
        getInfo().transforms.add("latToCyr");
        getInfo().type = "custom";
        getInfo().mask.setRawMask(context.getString(R.string.tisdk_number_driver_license_mask));
        getInfo().mask.setTerminated(true);
        addValidator(new SeriesNumberLicenseValidator());

    }

    @Override
    public boolean mergeWith(FormField<String> another) {
        // The expanded title is copied before the inherited merge, and this returns whatever that
        // merge returns.
        setExpandedTitle(another.getExpandedTitle().toString());
        return super.mergeWith(another);
    }

    /**
     * Holds no state: writeToParcel writes nothing and CREATOR returns a fresh instance.
     */
    public static class SeriesNumberLicenseValidator extends FieldValidator {

        public static final Parcelable.Creator<SeriesNumberLicenseValidator> CREATOR = new Parcelable.Creator<SeriesNumberLicenseValidator>() {
            @Override
            public SeriesNumberLicenseValidator createFromParcel(Parcel source) {
                return new SeriesNumberLicenseValidator();
            }

            @Override
            public SeriesNumberLicenseValidator[] newArray(int size) {
                return new SeriesNumberLicenseValidator[size];
            }
        };

        private SeriesNumberLicenseValidator() {
        }

        @Override
        public boolean onValidate(FormField<?> field) {
            // Reads the raw parameter value and casts it to String, so a non-String value throws
            // ClassCastException; the actual check lives in PartialDriverLicense.
            String seriesNumber = (String) field.getParameterValue();

            return PartialDriverLicense.Companion.validateSeriesNumber(seriesNumber);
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
