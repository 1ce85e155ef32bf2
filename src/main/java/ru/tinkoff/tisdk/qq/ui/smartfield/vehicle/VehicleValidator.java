/*
 * Judges a vehicle field valid when it yields vehicle properties that pass VehicleKt.isValid.
 */
package ru.tinkoff.tisdk.qq.ui.smartfield.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import ru.talrifen.cards.FieldValidator;
import ru.talrifen.cards.FormField;
import ru.tinkoff.tisdk.VehicleKt;
import ru.tinkoff.tisdk.carreference.model.VehicleProperties;

public class VehicleValidator extends FieldValidator {

    @Override
    public boolean onValidate(FormField<?> field) {
        // The field must be a VehicleField, or this cast throws ClassCastException.
        VehicleField vf = (VehicleField) field;

        VehicleProperties vp;
        // Any exception from getVehicle counts as invalid instead of propagating.
        try {
            vp = vf.getVehicle();
        } catch (Exception e) {
            vp = null;
        }
        return vp != null && VehicleKt.isValid(vp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Holds no state, so nothing is written and CREATOR simply builds a fresh instance.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<VehicleValidator> CREATOR = new Parcelable.Creator<VehicleValidator>() {
        public VehicleValidator createFromParcel(Parcel source) {
            return new VehicleValidator();
        }

        public VehicleValidator[] newArray(int size) {
            return new VehicleValidator[size];
        }
    };
}
