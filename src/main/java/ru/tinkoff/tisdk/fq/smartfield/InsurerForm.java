/*
 * Subject form for the insurant. It fixes its uuid to a random id made once per process, adds an
 * age check and a description to the birth date field, and maps every field id to a base name with
 * the suffix "_insurant". It also serves as suggest callback for its FIO field: it offers the
 * stored owner contact as the only suggestion and fills the form when that suggestion is picked.
 * The owner contact travels through the Parcel after the inherited state, and getContact turns the
 * field values into an Insurer, validating first when asked to.
 */
package ru.tinkoff.tisdk.fq.smartfield;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import ru.talrifen.cards.FieldManager;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.FieldFactory;
import ru.talrifen.cards.FormSettings;
import ru.talrifen.cards.FieldValidator;
import ru.talrifen.cards.SuggestManager;
import ru.tinkoff.core.smartfields.fields.DateSmartField;
import ru.tinkoff.tisdk.R;
import ru.tinkoff.tisdk.address.Address;
import ru.tinkoff.tisdk.common.ServiceLocator;
import ru.tinkoff.tisdk.common.ui.smartfield.field.FioField;
import ru.tinkoff.tisdk.common.ui.view.LayoutToken;
import ru.tinkoff.tisdk.scan.InsuranceInputServiceInfo;
import ru.tinkoff.tisdk.subject.Contact;
import ru.tinkoff.tisdk.subject.Insurer;
import ru.tinkoff.tisdk.subject.Passport;

public class InsurerForm extends SubjectForm implements FioField.SuggestCallback {

    public static final Parcelable.Creator<InsurerForm> CREATOR = new Parcelable.Creator<InsurerForm>() {
        @Override
        public InsurerForm createFromParcel(Parcel in) {
            return new InsurerForm(in);
        }

        @Override
        public InsurerForm[] newArray(int size) {
            return new InsurerForm[size];
        }
    };
    /**
     * Generated once when the class loads, so every InsurerForm in a process shares this uuid and
     * a new process gets a different one; both constructors apply it, so a form restored from a
     * Parcel takes the current process's value.
     */
    public static final String FORM_ID = UUID.randomUUID().toString();
    /**
     * Contact offered as the single name suggestion; null means the FIO field gets no suggestions.
     * It is set through updateSuggests and carried through the Parcel.
     */
    public Contact owner;

    public InsurerForm(Context context, FormSettings settings, FieldFactory factory,
                       Map<String, LayoutToken> tokens) {
        super(context, settings, factory, tokens);
        setUuid(FORM_ID);
        // CheckEighteenValidator makes the insurant birth date fail validation unless
        // Insurer.Companion.validateAgeMoreThenEighteen accepts it.
        FormField birthDateField = getBirthDateField();
        birthDateField.addValidator(new CheckEighteenValidator());
        birthDateField.setDescription(getContext().getString(R.string.tisdk_subject_birth_description));
    }

    @Override
    public String getInputServiceId() {
        // Returns the insurant passport input identifier, or null when the scan factory gives no
        // input service info.
        InsuranceInputServiceInfo info = ServiceLocator.Companion.instance().getScanFactory().insuranceInputServiceInfo();
        if (info != null) {
            return info.getInsurantPassportInfo().identifier;
        }

        return null;
    }

    @Override
    public void onSubjectSuggestPicked(SubjectSuggest suggest, FioField field) {
        updateForm(suggest);
        FieldManager fieldManager = field.getManager();
        if (fieldManager instanceof SuggestManager) {
            ((SuggestManager) fieldManager).setAutoUpdate(false);
        }
    }

    @Override
    public void onUpdateSuggestsRequired(FioField field) {
        if (owner != null) {
            field.setSubjectSuggests(Collections.singletonList(new SubjectSuggest(owner)));
        } else {
            field.setSubjectSuggests(null);
        }
    }

    /**
     * Only stores the contact; the FIO field sees it the next time onUpdateSuggestsRequired runs.
     */
    public void updateSuggests(Contact owner) {
        this.owner = owner;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Owner is written after the inherited state, the same order the Parcel constructor reads
        // it back in; changing one side without the other would misread the Parcel.
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.owner);
    }

    @Override
    public Insurer getContact(boolean throwExceptionIfInvalid) {
        // Only when asked to throw does this validate and refresh the views; with false, the
        // Insurer is built from whatever the fields hold, valid or not.
        if (throwExceptionIfInvalid) {
            validateAndUpdateView();
            if (!isFormValid()) {
                throw new IllegalStateException();
            }
        }

        // The first constructor argument is passed as null. The passport combines the issue date
        // with the series and number string, and the two addresses are read as REGISTER and HOME.
        Insurer owner = new Insurer(
                null,
                getFioField().getStringValue(),
                getBirthDateField().getValue(),
                getGender(),
                new Passport(
                        getIssuedDateField().getValue(),
                        getSeriesNumberField().getSeriesAndNumber()
                ),
                getRegisteredAddressField().getAddress(Address.Type.REGISTER),
                getHomeAddressField().getAddress(Address.Type.HOME)
        );
        return owner;
    }

    /**
     * Reads the inherited state and then the owner in the order writeToParcel wrote them. It then
     * reattaches this form as the FIO field's suggest callback.
     */
    public InsurerForm(Parcel in) {
        super(in);
        setUuid(FORM_ID);
        this.owner = (Contact) in.readSerializable();
        FioField fioField = getFioField();
        fioField.setSuggestCallback(this);
    }

    /**
     * Every field id below is a base name plus "_insurant", e.g. home_flat_insurant, which keeps
     * these ids apart from the "_owner" ids of OwnerForm.
     */
    @Override
    public String getHomeFlatFieldId() {
        return "home_flat" + "_insurant";
    }

    @Override
    public String getHomeAddressFieldId() {
        return "home_address" + "_insurant";
    }

    @Override
    public String getHomeStringFieldId() {
        return "home_address_string" + "_insurant";
    }

    @Override
    public String getHomePopulatedCenterFieldId() {
        return "home_populatedCenter" + "_insurant";
    }

    @Override
    public String getHomePopulatedCenterKladrFieldId() {
        return "home_populatedCenter_kladr" + "_insurant";
    }

    @Override
    public String getHomeCityFieldId() {
        return "home_city" + "_insurant";
    }

    @Override
    public String getHomeKladr5FieldId() {
        return "home_kladr5" + "_insurant";
    }

    @Override
    public String getHomeKladr6FieldId() {
        return "home_kladr6" + "_insurant";
    }

    @Override
    public String getHomeCityCodeFieldId() {
        return "home_city_kladr" + "_insurant";
    }

    @Override
    public String getHomePostCodeFieldId() {
        return "home_post_code" + "_insurant";
    }

    @Override
    public String getHomeKladrFieldId() {
        return "home_kladr" + "_insurant";
    }

    @Override
    public String getHomeStreetFieldId() {
        return "home_street" + "_insurant";
    }

    @Override
    public String getHomeBuildingFieldId() {
        return "home_building" + "_insurant";
    }

    @Override
    public String getHomeBlockFieldId() {
        return "home_block" + "_insurant";
    }

    @Override
    public String getRegAddrIsHomeAddrFieldId() {
        return "reg_addr_is_home_addr" + "_insurant";
    }

    @Override
    public String getRegisteredCityFieldId() {
        return "registered_city" + "_insurant";
    }

    @Override
    public String getRegisteredPopulatedCenterFieldId() {
        return "registered_populatedCenter" + "_insurant";
    }

    @Override
    public String getRegisteredPopulatedCenterKladrFieldId() {
        return "registered_populatedCenter_kladr" + "_insurant";
    }

    @Override
    public String getRegisteredCityKladrFieldId() {
        return "registered_city_kladr" + "_insurant";
    }

    @Override
    public String getRegisteredFlatFieldId() {
        return "registered_flat" + "_insurant";
    }

    @Override
    public String getRegisteredAddressFieldId() {
        return "registered_address" + "_insurant";
    }

    @Override
    public String getRegisteredStringFieldId() {
        return "registered_address_string" + "_insurant";
    }

    @Override
    public String getRegisteredPostCodeFieldId() {
        return "registered_post_code" + "_insurant";
    }

    @Override
    public String getRegisteredRegionKladrFieldId() {
        return "registered_kladr" + "_insurant";
    }

    @Override
    public String getRegisteredStreetFieldId() {
        return "registered_street" + "_insurant";
    }

    @Override
    public String getRegisteredBuildingFieldId() {
        return "registered_building" + "_insurant";
    }

    /**
     * Building kladr maps to registered_kladr6 and street kladr (below) to registered_kladr5,
     * matching the home kladr6 and kladr5 ids.
     */
    @Override
    public String getRegisteredBuildingKladrFieldId() {
        return "registered_kladr6" + "_insurant";
    }

    @Override
    public String getRegisteredStreetKladrFieldId() {
        return "registered_kladr5" + "_insurant";
    }

    @Override
    public String getRegisteredBlockFieldId() {
        return "registered_block" + "_insurant";
    }

    /**
     * The insurant form shows the passport fields; OwnerForm hides them.
     */
    @Override
    public boolean isVisiblePassportFields() {
        return true;
    }

    @Override
    public String getBirthDateFieldId() {
        return "birthdate" + "_insurant";
    }

    @Override
    public String getFioFieldId() {
        return "fio" + "_insurant";
    }

    @Override
    public String getSeriesNumberFieldId() {
        return "series_number_passport" + "_insurant";
    }

    @Override
    public String getIssuedDateFieldId() {
        return "issued_date_passport" + "_insurant";
    }

    /**
     * Stateless validator, so writeToParcel writes nothing and CREATOR just builds a new instance;
     * the private constructor leaves creation to this class and its CREATOR.
     */
    public static class CheckEighteenValidator extends FieldValidator {

        public static final Parcelable.Creator<CheckEighteenValidator> CREATOR = new Parcelable.Creator<CheckEighteenValidator>() {
            @Override
            public CheckEighteenValidator createFromParcel(Parcel in) {
                return new CheckEighteenValidator();
            }

            @Override
            public CheckEighteenValidator[] newArray(int size) {
                return new CheckEighteenValidator[size];
            }
        };

        private CheckEighteenValidator() {
        }

        @Override
        public boolean onValidate(FormField<?> field) {
            // The cast to DateSmartField means attaching this validator to any other field type
            // throws ClassCastException.
            DateSmartField dateField = (DateSmartField) field;
            return Insurer.Companion.validateAgeMoreThenEighteen(dateField.getValue());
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
