/*
 * Form that CREATOR rebuilds from a Parcel and that, when updated from another form, takes over
 * that form's title once the inherited update has run.
 */
package ru.tinkoff.tisdk.fq.smartfield;

import android.os.Parcel;
import android.os.Parcelable;

import ru.talrifen.cards.Form;
import ru.talrifen.cards.FieldFactory;

public class DriverForm extends Form {

    public static final Parcelable.Creator<DriverForm> CREATOR = new Parcelable.Creator<DriverForm>() {
        @Override
        public DriverForm createFromParcel(Parcel in) {
            return new DriverForm(in);
        }

        @Override
        public DriverForm[] newArray(int size) {
            return new DriverForm[size];
        }
    };

    public DriverForm(FieldFactory factory) {
        super(factory);
    }

    /**
     * The title is copied only after super has applied the other form's fields, so the title from
     * the other form wins.
     */
    @Override
    public void updateFormWith(Form form, Form.FieldUpdater listener) {
        super.updateFormWith(form, listener);
        setTitle(form.getTitle());
    }

    public DriverForm(Parcel in) {
        super(in);
    }

}
