/*
 * Subject form for the owner. It pins its uuid to a random id made once per process, hides the
 * passport fields, and names every field with a base id plus the suffix "_owner". getContact
 * reuses the inherited contact building and then sets subject number 2 on the result. The input
 * service id comes from the owner passport input info of the scan factory.
 */
package ru.tinkoff.tisdk.fq.smartfield;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.UUID;

import ru.talrifen.cards.FieldFactory;
import ru.talrifen.cards.FormSettings;
import ru.tinkoff.tisdk.common.ServiceLocator;
import ru.tinkoff.tisdk.common.ui.view.LayoutToken;
import ru.tinkoff.tisdk.scan.InsuranceInputServiceInfo;
import ru.tinkoff.tisdk.subject.Contact;

public class OwnerForm extends SubjectForm {

    public static final Parcelable.Creator<OwnerForm> CREATOR = new Parcelable.Creator<OwnerForm>() {
        @Override
        public OwnerForm createFromParcel(Parcel in) {
            return new OwnerForm(in);
        }

        @Override
        public OwnerForm[] newArray(int size) {
            return new OwnerForm[size];
        }
    };
    /**
     * Distinct from InsurerForm.FORM_ID, so the two forms keep different uuids; being static and
     * random, it stays fixed within a process but changes across processes.
     */
    public static final String FORM_ID = UUID.randomUUID().toString();

    public OwnerForm(Context context, FormSettings settings, FieldFactory factory,
                     Map<String, LayoutToken> tokens) {
        super(context, settings, factory, tokens);
        setUuid(FORM_ID);
    }

    @Override
    public Contact getContact(boolean throwExceptionIfInvalid) {
        // Validation and the throw-or-not choice are left to the inherited getContact; the subject
        // number is then set on whatever contact it returns.
        Contact contact = super.getContact(throwExceptionIfInvalid);
        contact.setSubjectNumber(2);
        return contact;
    }

    @Override
    public String getInputServiceId() {
        // Null when the scan factory offers no input service info; otherwise the owner passport
        // identifier.
        InsuranceInputServiceInfo info = ServiceLocator.Companion.instance().getScanFactory().insuranceInputServiceInfo();
        if (info != null) {
            return info.getOwnerPassportInputInfo().identifier;
        }

        return null;
    }

    /**
     * Reapplies FORM_ID after super has read the Parcel, so a restored owner form carries the
     * current process's uuid, like one built from a Context.
     */
    public OwnerForm(Parcel in) {
        super(in);
        setUuid(FORM_ID);
    }

    @Override
    public boolean isVisiblePassportFields() {
        return false;
    }

    /**
     * Each id below appends "_owner" to a base name shared with InsurerForm, e.g. birthdate_owner
     * versus birthdate_insurant, which keeps the two forms' field ids distinct.
     */
    @Override
    public String getBirthDateFieldId() {
        return "birthdate" + "_owner";
    }

    @Override
    public String getFioFieldId() {
        return "fio" + "_owner";
    }

    @Override
    public String getSeriesNumberFieldId() {
        return "series_number_passport" + "_owner";
    }

    @Override
    public String getIssuedDateFieldId() {
        return "issued_date_passport" + "_owner";
    }

    @Override
    public String getHomeFlatFieldId() {
        return "home_flat" + "_owner";
    }

    @Override
    public String getHomeAddressFieldId() {
        return "home_address" + "_owner";
    }

    @Override
    public String getHomeStringFieldId() {
        return "home_address_string" + "_owner";
    }

    @Override
    public String getHomePopulatedCenterFieldId() {
        return "home_populatedCenter" + "_owner";
    }

    @Override
    public String getHomePopulatedCenterKladrFieldId() {
        return "home_populatedCenter_kladr" + "_owner";
    }

    @Override
    public String getHomeCityFieldId() {
        return "home_city" + "_owner";
    }

    @Override
    public String getHomeKladr5FieldId() {
        return "home_kladr5" + "_owner";
    }

    @Override
    public String getHomeKladr6FieldId() {
        return "home_kladr6" + "_owner";
    }

    /**
     * The city code id uses the base name home_city_kladr.
     */
    @Override
    public String getHomeCityCodeFieldId() {
        return "home_city_kladr" + "_owner";
    }

    @Override
    public String getHomePostCodeFieldId() {
        return "home_post_code" + "_owner";
    }

    @Override
    public String getHomeKladrFieldId() {
        return "home_kladr" + "_owner";
    }

    @Override
    public String getHomeStreetFieldId() {
        return "home_street" + "_owner";
    }

    @Override
    public String getHomeBuildingFieldId() {
        return "home_building" + "_owner";
    }

    @Override
    public String getHomeBlockFieldId() {
        return "home_block" + "_owner";
    }

    @Override
    public String getRegAddrIsHomeAddrFieldId() {
        return "reg_addr_is_home_addr" + "_owner";
    }

    @Override
    public String getRegisteredCityFieldId() {
        return "registered_city" + "_owner";
    }

    @Override
    public String getRegisteredPopulatedCenterFieldId() {
        return "registered_populatedCenter" + "_owner";
    }

    @Override
    public String getRegisteredPopulatedCenterKladrFieldId() {
        return "registered_populatedCenter_kladr" + "_owner";
    }

    @Override
    public String getRegisteredCityKladrFieldId() {
        return "registered_city_kladr" + "_owner";
    }

    @Override
    public String getRegisteredFlatFieldId() {
        return "registered_flat" + "_owner";
    }

    @Override
    public String getRegisteredAddressFieldId() {
        return "registered_address" + "_owner";
    }

    @Override
    public String getRegisteredStringFieldId() {
        return "registered_address_string" + "_owner";
    }

    @Override
    public String getRegisteredPostCodeFieldId() {
        return "registered_post_code" + "_owner";
    }

    @Override
    public String getRegisteredRegionKladrFieldId() {
        return "registered_kladr" + "_owner";
    }

    @Override
    public String getRegisteredStreetFieldId() {
        return "registered_street" + "_owner";
    }

    @Override
    public String getRegisteredBuildingFieldId() {
        return "registered_building" + "_owner";
    }

    /**
     * Building kladr is registered_kladr6 and street kladr (below) registered_kladr5, matching the
     * home kladr6 and kladr5 naming.
     */
    @Override
    public String getRegisteredBuildingKladrFieldId() {
        return "registered_kladr6" + "_owner";
    }

    @Override
    public String getRegisteredStreetKladrFieldId() {
        return "registered_kladr5" + "_owner";
    }

    @Override
    public String getRegisteredBlockFieldId() {
        return "registered_block" + "_owner";
    }
}
