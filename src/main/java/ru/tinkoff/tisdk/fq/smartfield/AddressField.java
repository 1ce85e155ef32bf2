/*
 * Builds one composite address form field: a visible text field that the user fills by choosing a
 * suggestion, several hidden string subfields that carry the parts of the address (city, populated
 * center, postal code, street, building, flat, block and the kladr codes), and, when an id is
 * given, a hidden yes/no checkbox asking whether the registered address is the home address. Every
 * subfield is found again by its parameter key through findFieldById. The id strings stored in
 * this class are therefore the shared state that links the constructor, the getters, getAddress,
 * updateValues and the validator. Those ids are written to a Parcel and read back in one fixed
 * order. AddressBuilder collects the ids and calls the constructor, and AddressValidator reads the
 * subfields back through the getters.
 */
package ru.tinkoff.tisdk.fq.smartfield;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.talrifen.cards.FieldValidator;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.ListItem;
import ru.talrifen.cards.SuggestInfo;
import ru.talrifen.cards.SuggestItem;
import ru.tinkoff.core.smartfields.fields.StringSmartField;
import ru.tinkoff.tcscore.smartfields.api.fields.PreqCheckboxSmartField;
import ru.tinkoff.tcscore.smartfields.api.fields.PreqStringSmartField;
import ru.tinkoff.tisdk.R;
import ru.tinkoff.tisdk.address.Address;

/**
 * Acts as a container: the constructor creates its subfields with addField, and the other methods
 * read them back by key.
 */
public class AddressField extends PreqStringSmartField {

    /**
     * Key and value of the "yes" checkbox item; getFieldToExpand compares the chosen item's key
     * only against the "no" id.
     */
    public static final String REG_IS_HOME_YES_ID = "1";
    public static final String REG_IS_HOME_NO_ID = "0";

    /**
     * Parameter keys of the subfields, not their values; each key must equal the key given to the
     * matching subfield in the constructor, or the getters below will not find that subfield.
     */
    public String stringFieldId;
    public String cityFieldId;
    public String populatedCenterFieldId;
    public String postCodeFieldId;
    public String streetFieldId;
    public String buildingFieldId;
    public String flatFieldId;
    public String blockFieldId;
    public String regionKladrFieldId;
    public String cityKladrFieldId;
    public String streetKladrFieldId;
    public String buildingKladrFieldId;
    public String populatedCenterKladrFieldId;

    /**
     * May be null; in that case the constructor adds no checkbox subfield.
     */
    public String regAddrIsHomeAddrFieldId;

    /**
     * Leaves every id null and adds no subfields; fillByParcel can fill in the ids afterwards.
     */
    public AddressField() {
    }

    /**
     * Subfields are added in this order: optional checkbox, visible address text field, hidden
     * parts, then the validator. Note that populatedCenterKladrFieldId comes before
     * streetKladrFieldId in the parameter list, and AddressBuilder.build passes its values in that
     * same order.
     */
    public AddressField(
            Context context,
            String title,
            String stringFieldId,
            String cityFieldId,
            String populatedCenterFieldId,
            String postCodeFieldId,
            String streetFieldId,
            String buildingFieldId,
            String flatFieldId,
            String blockFieldId,
            String regionKladrFieldId,
            String cityKladrFieldId,
            String populatedCenterKladrFieldId,
            String streetKladrFieldId,
            String buildingKladrFieldId,
            String regAddrIsHomeAddrFieldId) {
        super();

        this.stringFieldId = stringFieldId;
        this.cityFieldId = cityFieldId;
        this.populatedCenterFieldId = populatedCenterFieldId;
        this.populatedCenterKladrFieldId = populatedCenterKladrFieldId;
        this.postCodeFieldId = postCodeFieldId;
        this.streetFieldId = streetFieldId;
        this.buildingFieldId = buildingFieldId;
        this.flatFieldId = flatFieldId;
        this.blockFieldId = blockFieldId;
        this.regionKladrFieldId = regionKladrFieldId;
        this.cityKladrFieldId = cityKladrFieldId;
        this.streetKladrFieldId = streetKladrFieldId;
        this.buildingKladrFieldId = buildingKladrFieldId;
        this.regAddrIsHomeAddrFieldId = regAddrIsHomeAddrFieldId;

        setTitle(title);
        // The container itself is not meaningful; the data is carried by its subfields, whose
        // transmit flag is set to true one by one below.
        setMeaningful(false);
        setSplitParameterValues(true);
        setShortValueMultiline(true);

        // The checkbox is hidden but meaningful and transmitted, so its chosen value is sent even
        // though it is not shown as a separate field here.
        if (regAddrIsHomeAddrFieldId != null) {
            PreqCheckboxSmartField regIsHomeAddrField = new PreqCheckboxSmartField();
            regIsHomeAddrField.setParameterKey(regAddrIsHomeAddrFieldId);
            regIsHomeAddrField.setMeaningful(true);
            regIsHomeAddrField.setVisible(false);
            regIsHomeAddrField.getInfo().transmit = true;
            regIsHomeAddrField.setTitle(context.getString(R.string.tisdk_subject_registered_is_home));
            // Each ListItem uses the same id as its key and as its fourth argument, so the "yes"
            // item carries "1" and the "no" item carries "0".
            regIsHomeAddrField.setItems(
                    Arrays.asList(
                            new ListItem(
                                    REG_IS_HOME_YES_ID,
                                    context.getString(R.string.tisdk_subject_registered_is_home_yes),
                                    null,
                                    REG_IS_HOME_YES_ID,
                                    null,
                                    true,
                                    null),
                            new ListItem(
                                    REG_IS_HOME_NO_ID,
                                    context.getString(R.string.tisdk_subject_registered_is_home_no),
                                    null,
                                    REG_IS_HOME_NO_ID,
                                    null,
                                    true,
                                    null)
                    )
            );
            addField(regIsHomeAddrField);
        }

        // The only visible subfield; setFillBySuggestOnly(true) limits its value to a chosen
        // suggestion, and its key is stringFieldId, not the parent's key.
        PreqStringSmartField addressField = new PreqStringSmartField();
        addressField.setParameterKey(stringFieldId);
        addressField.setMeaningful(true);
        addressField.setVisible(true);
        addressField.setSuggestJoiner(" ");
        addressField.setTitle(title);
        addressField.setPlaceholder(context.getString(R.string.tisdk_subject_address_placeholder));
        addressField.setDescription(context.getString(R.string.tisdk_subject_address_description));
        // Names of the suggestion attributes requested for the visible field; each SuggestItem
        // receives the same string for both arguments.
        final List<SuggestItem> m = new ArrayList<>();
        m.add(new SuggestItem("region_kladr_id", "region_kladr_id"));
        m.add(new SuggestItem("city_kladr_id", "city_kladr_id"));
        m.add(new SuggestItem("settlement_kladr_id", "settlement_kladr_id"));
        m.add(new SuggestItem("house_kladr_id", "house_kladr_id"));
        m.add(new SuggestItem("street_kladr_id", "street_kladr_id"));
        m.add(new SuggestItem("postal_code", "postal_code"));
        m.add(new SuggestItem("city", "city"));
        m.add(new SuggestItem("settlement", "settlement"));
        m.add(new SuggestItem("street", "street"));
        m.add(new SuggestItem("building", "building"));
        m.add(new SuggestItem("flat", "flat"));
        m.add(new SuggestItem("block", "block"));
        m.add(new SuggestItem("block_type", "block_type"));
        final SuggestInfo suggestInfo = new SuggestInfo();
        suggestInfo.items = m;
        suggestInfo.enabled = true;
        addressField.setSuggestInfo(suggestInfo);
        addressField.setFillBySuggestOnly(true);
        addressField.getInfo().transmit = true;
        addressField.getInfo().flags = 16385;
        // Marks the visible subfield with the "address" type alongside the flags set above.
        addressField.getInfo().type = "address";
        addField(addressField);

        // Each hidden part is a StringSmartField keyed by its own id, invisible, not meaningful
        // and transmitted; its values are set later through updateValues.
        StringSmartField cityField = new StringSmartField();
        cityField.setParameterKey(cityFieldId);
        cityField.setMeaningful(false);
        cityField.setVisible(false);
        cityField.getInfo().transmit = true;
        addField(cityField);

        StringSmartField populatedCenterField = new StringSmartField();
        populatedCenterField.setParameterKey(populatedCenterFieldId);
        populatedCenterField.setMeaningful(false);
        populatedCenterField.setVisible(false);
        populatedCenterField.getInfo().transmit = true;
        addField(populatedCenterField);

        StringSmartField postCodeField = new StringSmartField();
        postCodeField.setParameterKey(postCodeFieldId);
        postCodeField.setMeaningful(false);
        postCodeField.setVisible(false);
        postCodeField.getInfo().transmit = true;
        addField(postCodeField);

        StringSmartField streetField = new StringSmartField();
        streetField.setParameterKey(streetFieldId);
        streetField.setMeaningful(false);
        streetField.setVisible(false);
        streetField.getInfo().transmit = true;
        addField(streetField);

        StringSmartField buildingField = new StringSmartField();
        buildingField.setParameterKey(buildingFieldId);
        buildingField.setMeaningful(false);
        buildingField.setVisible(false);
        buildingField.getInfo().transmit = true;
        addField(buildingField);

        StringSmartField flatField = new StringSmartField();
        flatField.setParameterKey(flatFieldId);
        flatField.setMeaningful(false);
        flatField.setVisible(false);
        flatField.getInfo().transmit = true;
        addField(flatField);

        StringSmartField blockField = new StringSmartField();
        blockField.setParameterKey(blockFieldId);
        blockField.setMeaningful(false);
        blockField.setVisible(false);
        blockField.getInfo().transmit = true;
        addField(blockField);

        // Holds the region kladr code; getKladrField and the validator read this subfield through
        // regionKladrFieldId.
        StringSmartField kladrField = new StringSmartField();
        kladrField.setParameterKey(regionKladrFieldId);
        kladrField.setMeaningful(false);
        kladrField.setVisible(false);
        kladrField.getInfo().transmit = true;
        addField(kladrField);

        StringSmartField cityKladrField = new StringSmartField();
        cityKladrField.setParameterKey(cityKladrFieldId);
        cityKladrField.setMeaningful(false);
        cityKladrField.setVisible(false);
        cityKladrField.getInfo().transmit = true;
        addField(cityKladrField);

        cityKladrField = new StringSmartField();
        cityKladrField.setParameterKey(cityKladrFieldId);
        cityKladrField.setMeaningful(false);
        cityKladrField.setVisible(false);
        cityKladrField.getInfo().transmit = true;
        addField(cityKladrField);

        // Hidden populated center kladr code; the validator accepts it in place of the city kladr
        // code.
        StringSmartField populatedCenterKladrField = new StringSmartField();
        populatedCenterKladrField.setParameterKey(populatedCenterKladrFieldId);
        populatedCenterKladrField.setMeaningful(false);
        populatedCenterKladrField.setVisible(false);
        populatedCenterKladrField.getInfo().transmit = true;
        addField(populatedCenterKladrField);

        StringSmartField streetKladrField = new StringSmartField();
        streetKladrField.setParameterKey(streetKladrFieldId);
        streetKladrField.setMeaningful(false);
        streetKladrField.setVisible(false);
        streetKladrField.getInfo().transmit = true;
        addField(streetKladrField);

        StringSmartField buildingKladrField = new StringSmartField();
        buildingKladrField.setParameterKey(buildingKladrFieldId);
        buildingKladrField.setMeaningful(false);
        buildingKladrField.setVisible(false);
        buildingKladrField.getInfo().transmit = true;
        addField(buildingKladrField);

        // Added only after every subfield exists, because the validator reaches the subfields
        // through the getters.
        addValidator(new AddressValidator());
    }

    /**
     * Reads the ids in exactly the order writeToParcel writes them, after the parent state; if
     * either order changes, every later id is restored into the wrong field.
     */
    @Override
    public void fillByParcel(Parcel source) {
        super.fillByParcel(source);

        stringFieldId = source.readString();

        cityFieldId = source.readString();

        populatedCenterFieldId = source.readString();

        postCodeFieldId = source.readString();

        streetFieldId = source.readString();

        buildingFieldId = source.readString();

        flatFieldId = source.readString();

        blockFieldId = source.readString();

        regionKladrFieldId = source.readString();
        cityKladrFieldId = source.readString();
        populatedCenterKladrFieldId = source.readString();
        streetKladrFieldId = source.readString();
        buildingKladrFieldId = source.readString();

        regAddrIsHomeAddrFieldId = source.readString();
    }

    /**
     * Collects the current value of each subfield into a new Address of the given type. The
     * arguments follow the Address constructor's order: the four kladr codes come before city,
     * postal code, street, building, flat, block and populated center, and the populated center
     * kladr code comes last. Every getter must find its subfield, because getValue is called on
     * each result.
     */
    public Address getAddress(Address.Type type) {
        Address address = new Address(
                type,
                getAddressField().getValue(),
                getKladrField().getValue(),
                getCityKladrField().getValue(),
                getStreetKladrField().getValue(),
                getBuildingKladrField().getValue(),
                getCityField().getValue(),
                getPostCodeField().getValue(),
                getStreetField().getValue(),
                getBuildingField().getValue(),
                getFlatField().getValue(),
                getBlockField().getValue(),
                getPopulatedCenterField().getValue(),
                getPopulatedCenterKladrField().getValue()
        );
        return address;
    }

    /**
     * Every getter searches with 0 as the first argument and the stored key. The cast throws
     * ClassCastException if a subfield of another type is registered under that key.
     */
    public StringSmartField getAddressField() {
        return (StringSmartField) findFieldById(0, stringFieldId);
    }

    public StringSmartField getBlockField() {
        return (StringSmartField) findFieldById(0, blockFieldId);
    }

    public StringSmartField getBuildingField() {
        return (StringSmartField) findFieldById(0, buildingFieldId);
    }

    public StringSmartField getCityField() {
        return (StringSmartField) findFieldById(0, cityFieldId);
    }

    public StringSmartField getFlatField() {
        return (StringSmartField) findFieldById(0, flatFieldId);
    }

    public StringSmartField getPopulatedCenterField() {
        return (StringSmartField) findFieldById(0, populatedCenterFieldId);
    }

    public StringSmartField getPopulatedCenterKladrField() {
        return (StringSmartField) findFieldById(0, populatedCenterKladrFieldId);
    }

    public StringSmartField getPostCodeField() {
        return (StringSmartField) findFieldById(0, postCodeFieldId);
    }

    public StringSmartField getStreetField() {
        return (StringSmartField) findFieldById(0, streetFieldId);
    }

    /**
     * Returns the region kladr subfield, which is keyed by regionKladrFieldId.
     */
    public StringSmartField getKladrField() {
        return (StringSmartField) findFieldById(0, regionKladrFieldId);
    }

    public StringSmartField getCityKladrField() {
        return (StringSmartField) findFieldById(0, cityKladrFieldId);
    }

    public StringSmartField getStreetKladrField() {
        return (StringSmartField) findFieldById(0, streetKladrFieldId);
    }

    public StringSmartField getBuildingKladrField() {
        return (StringSmartField) findFieldById(0, buildingKladrFieldId);
    }

    /**
     * getFieldToExpand treats a null result here as "no checkbox".
     */
    public PreqCheckboxSmartField getRegAddrIsHomeAddrField() {
        return (PreqCheckboxSmartField) findFieldById(0, regAddrIsHomeAddrFieldId);
    }

    /**
     * Chooses which subfield to open. With no checkbox it returns the address field. With a
     * checkbox whose chosen item has key "0" it returns the address field. With key "1" or no
     * choice yet it returns the checkbox. For example, the value "1" returns regIsHomeField.
     */
    public FormField getFieldToExpand() {
        final PreqCheckboxSmartField regIsHomeField = getRegAddrIsHomeAddrField();

        if (regIsHomeField != null) {
            final ListItem regIsHome = regIsHomeField.getValue();
            if (regIsHome != null && REG_IS_HOME_NO_ID.equals(regIsHome.key)) {
                return getAddressField();
            } else {
                return regIsHomeField;
            }
        } else {
            return getAddressField();
        }
    }

    /**
     * Pushes each part of the given Address into its matching subfield and then refreshes the
     * short view once, after all values are set. The address must not be null, because its getters
     * are called directly.
     */
    public void updateValues(Address address) {
        getAddressField().updateValue(address.getAddress());
        getKladrField().updateValue(address.getRegionKladr());
        getCityKladrField().updateValue(address.getCityKladr());
        getStreetKladrField().updateValue(address.getStreetKladr());
        getBuildingKladrField().updateValue(address.getBuildingKladr());

        getCityField().updateValue(address.getCity());
        getPostCodeField().updateValue(address.getPostCode());
        getStreetField().updateValue(address.getStreet());
        getBuildingField().updateValue(address.getBuilding());
        getFlatField().updateValue(address.getFlat());
        getBlockField().updateValue(address.getBlock());
        getPopulatedCenterField().updateValue(address.getPopulatedCenter());
        getPopulatedCenterKladrField().updateValue(address.getPopulatedCenterKladr());
        updateShortView(true);
    }

    /**
     * Writes the fourteen ids after the parent state, in the order fillByParcel reads them; both
     * methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        dest.writeString(stringFieldId);
        dest.writeString(cityFieldId);
        dest.writeString(populatedCenterFieldId);
        dest.writeString(postCodeFieldId);
        dest.writeString(streetFieldId);
        dest.writeString(buildingFieldId);
        dest.writeString(flatFieldId);
        dest.writeString(blockFieldId);
        dest.writeString(regionKladrFieldId);
        dest.writeString(cityKladrFieldId);
        dest.writeString(populatedCenterKladrFieldId);
        dest.writeString(streetKladrFieldId);
        dest.writeString(buildingKladrFieldId);
        dest.writeString(regAddrIsHomeAddrFieldId);
    }


    /**
     * Fluent builder: each setter stores one id and returns this, so calls can be chained before
     * build.
     */
    public static class AddressBuilder {
        public String title;
        /**
         * Becomes the parent field's parameter key in build, while stringFieldId becomes the key
         * of the visible text subfield.
         */
        public String addressFieldId;
        public String stringFieldId;
        public String cityFieldId;
        public String populatedCenterFieldId;
        public String postCodeFieldId;
        public String streetFieldId;
        public String buildingFieldId;
        public String flatFieldId;
        public String blockFieldId;
        /**
         * Passed to the constructor as regionKladrFieldId.
         */
        public String regionFieldId;
        public String cityKladrFieldId;
        public String streetKladrFieldId;
        public String buildingKladrFieldId;
        public String populatedCenterKladrFieldId;
        public String regAddrIsHomeAddrFieldId;

        public AddressBuilder() {
        }

        public AddressBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AddressBuilder setAddressFieldId(String addressFieldId) {
            this.addressFieldId = addressFieldId;
            return this;
        }

        public AddressBuilder setStringFieldId(String stringFieldId) {
            this.stringFieldId = stringFieldId;
            return this;
        }

        public AddressBuilder setCityFieldId(String cityFieldId) {
            this.cityFieldId = cityFieldId;
            return this;
        }

        public AddressBuilder setPopulatedCenterFieldId(String populatedCenterFieldId) {
            this.populatedCenterFieldId = populatedCenterFieldId;
            return this;
        }

        public AddressBuilder setPostCodeFieldId(String postCodeFieldId) {
            this.postCodeFieldId = postCodeFieldId;
            return this;
        }

        public AddressBuilder setStreetFieldId(String streetFieldId) {
            this.streetFieldId = streetFieldId;
            return this;
        }

        public AddressBuilder setBuildingFieldId(String buildingFieldId) {
            this.buildingFieldId = buildingFieldId;
            return this;
        }

        public AddressBuilder setFlatFieldId(String flatFieldId) {
            this.flatFieldId = flatFieldId;
            return this;
        }

        public AddressBuilder setBlockFieldId(String blockFieldId) {
            this.blockFieldId = blockFieldId;
            return this;
        }

        public AddressBuilder setRegionFieldId(String regionFieldId) {
            this.regionFieldId = regionFieldId;
            return this;
        }

        public AddressBuilder setCityKladrFieldId(String cityKladrFieldId) {
            this.cityKladrFieldId = cityKladrFieldId;
            return this;
        }

        public AddressBuilder setStreetKladrFieldId(String streetKladrFieldId) {
            this.streetKladrFieldId = streetKladrFieldId;
            return this;
        }

        public AddressBuilder setBuildingKladrFieldId(String buildingKladrFieldId) {
            this.buildingKladrFieldId = buildingKladrFieldId;
            return this;
        }

        public AddressBuilder setPopulatedCenterKladrFieldId(String populatedCenterKladrFieldId) {
            this.populatedCenterKladrFieldId = populatedCenterKladrFieldId;
            return this;
        }

        public AddressBuilder setRegAddrIsHomeAddrFieldId(String regAddrIsHomeAddrFieldId) {
            this.regAddrIsHomeAddrFieldId = regAddrIsHomeAddrFieldId;
            return this;
        }

        /**
         * Needs a Context because the constructor loads the checkbox and placeholder strings from
         * resources. The parent key is set after construction, so it does not affect the
         * subfields' keys.
         */
        public FormField<?> build(Context context) {
            FormField<?> field = new AddressField(
                    context,
                    title,
                    stringFieldId,
                    cityFieldId,
                    populatedCenterFieldId,
                    postCodeFieldId,
                    streetFieldId,
                    buildingFieldId,
                    flatFieldId,
                    blockFieldId,
                    regionFieldId,
                    cityKladrFieldId,
                    populatedCenterKladrFieldId,
                    streetKladrFieldId,
                    buildingKladrFieldId,
                    regAddrIsHomeAddrFieldId
            );
            field.setParameterKey(addressFieldId);
            return field;
        }
    }

    /**
     * The private constructor means instances come only from inside AddressField and from CREATOR.
     */
    public static class AddressValidator extends FieldValidator {
        private AddressValidator() {
        }

        /**
         * The cast requires the validated field to be an AddressField. These parts must all pass
         * validateAddress: address text, street, building, postal code, region kladr and street
         * kladr. City may be replaced by populated center, and city kladr by populated center
         * kladr. Flat and block are not checked. For example, an empty city with a filled
         * populated center still passes. The && chain stops at the first failure.
         */
        @Override
        public boolean onValidate(FormField<?> formField) {
            AddressField addressField = (AddressField) formField;
            // не валидируем строение и номер квартиры
            boolean result =
                    Address.Companion.validateAddress(addressField.getAddressField().getValue()) &&
                            (Address.Companion.validateAddress(addressField.getCityField().getValue()) || Address.Companion.validateAddress(addressField.getPopulatedCenterField().getValue())) &&
                            Address.Companion.validateAddress(addressField.getStreetField().getValue()) &&
                            Address.Companion.validateAddress(addressField.getBuildingField().getValue()) &&
                            Address.Companion.validateAddress(addressField.getPostCodeField().getValue()) &&
                            (Address.Companion.validateAddress(addressField.getCityKladrField().getValue()) || Address.Companion.validateAddress(addressField.getPopulatedCenterKladrField().getValue())) &&
                            Address.Companion.validateAddress(addressField.getKladrField().getValue()) &&
                            Address.Companion.validateAddress(addressField.getStreetKladrField().getValue());

            //если хоть один из обязательных подполей не заполнен, то результат валидации - отрицательный.
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nothing because the validator has no state; createFromParcel just builds a new
         * instance.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        /**
         * Creator that the Parcelable mechanism uses to restore the validator; it reads nothing
         * from the parcel.
         */
        public static final Parcelable.Creator<AddressValidator> CREATOR = new Parcelable.Creator<AddressValidator>() {
            @Override
            public AddressValidator createFromParcel(Parcel in) {
                return new AddressValidator();
            }

            @Override
            public AddressValidator[] newArray(int size) {
                return new AddressValidator[size];
            }
        };
    }
}
