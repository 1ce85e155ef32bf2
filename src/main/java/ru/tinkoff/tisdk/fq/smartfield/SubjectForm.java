/*
 * Builds an abstract form for one insured subject: an optional passport-scan button, name, birth
 * date, a passport row, and registered and home addresses, all keyed by ids that subclasses
 * supply. The constructor adds every row first and only then wires conditional actions, because
 * those actions look up the flag and address fields by id. Picking an address suggestion fills
 * each address part, and a flag field makes the home address mirror the registered one.
 * restoreForm and updateForm push a Contact or SubjectSuggest into the fields. getContact reads
 * them back after optional validation, and nested Parcelable validators check the dates.
 */
package ru.tinkoff.tisdk.fq.smartfield;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.talrifen.cards.FieldValidator;
import ru.talrifen.cards.FieldsPresence;
import ru.talrifen.cards.FormActions;
import ru.talrifen.cards.FieldFactory;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.FormSettings;
import ru.talrifen.cards.InputServiceInfo;
import ru.talrifen.cards.LinkedFieldValidator;
import ru.talrifen.cards.Form;
import ru.talrifen.cards.SuggestInfo;
import ru.talrifen.cards.SuggestItem;
import ru.tinkoff.core.smartfields.fields.DateSmartField;
import ru.tinkoff.core.smartfields.fields.SimpleListSmartField;
import ru.tinkoff.core.smartfields.fields.StringSmartField;
import ru.tinkoff.tcscore.smartfields.api.fields.InputServiceSmartField;
import ru.tinkoff.tisdk.R;
import ru.tinkoff.tisdk.address.Address;
import ru.tinkoff.tisdk.common.ServiceLocator;
import ru.tinkoff.tisdk.common.ext.SmartFieldNodeExtKt;
import ru.tinkoff.tisdk.common.ui.smartfield.SmartFormUtils;
import ru.tinkoff.tisdk.common.ui.smartfield.action.ActionFactory;
import ru.tinkoff.tisdk.common.ui.smartfield.action.ClearAction;
import ru.tinkoff.tisdk.common.ui.smartfield.field.FioField;
import ru.tinkoff.tisdk.common.ui.smartfield.field.InsuranceDateSmartField;
import ru.tinkoff.tisdk.common.ui.view.LayoutToken;
import ru.tinkoff.tisdk.subject.Contact;
import ru.tinkoff.tisdk.subject.Passport;
import ru.tinkoff.tisdk.subject.Subject;

public abstract class SubjectForm extends Form {

    /**
     * Read from the service locator's scan factory for each instance. When true, the constructor
     * adds the scan button row, and the passport fields may start hidden.
     */
    public final boolean scanningEnabled = ServiceLocator.Companion.instance().getScanFactory().isEnabled();
    /**
     * Field initializers run in every constructor, so this is computed for the Parcel constructor
     * too. It is true when the subclass asks for visible passport fields or when scanning is off.
     * With scanning disabled, the name, birth date and passport fields are shown from the start
     * whatever the subclass returns. With scanning on and a false override, they stay hidden until
     * restoreForm finds contact data and shows them.
     */
    public final boolean isVisiblePassportFields = isVisiblePassportFields() || !scanningEnabled;

    /**
     * Subclasses supply the parameter keys below, and this class's constructor calls them before
     * the subclass's own field initializers have run. An override must not depend on subclass
     * instance fields. It must also return the same id on every call, since builders, actions and
     * getters all find fields by these ids.
     */
    public abstract String getBirthDateFieldId();

    public abstract String getFioFieldId();

    public abstract String getHomeAddressFieldId();

    public abstract String getHomeBlockFieldId();

    public abstract String getHomeBuildingFieldId();

    public abstract String getHomeCityCodeFieldId();

    public abstract String getHomeCityFieldId();

    public abstract String getHomeFlatFieldId();

    public abstract String getHomeKladr5FieldId();

    public abstract String getHomeKladr6FieldId();

    public abstract String getHomeKladrFieldId();

    public abstract String getHomePopulatedCenterFieldId();

    public abstract String getHomePopulatedCenterKladrFieldId();

    public abstract String getHomePostCodeFieldId();

    public abstract String getHomeStreetFieldId();

    public abstract String getHomeStringFieldId();

    /**
     * Names the input service that the name and birth date fields are attached to. restoreForm
     * also uses it as the key into the owning form's input service map.
     */
    public abstract String getInputServiceId();

    public abstract String getIssuedDateFieldId();

    public abstract String getRegAddrIsHomeAddrFieldId();

    public abstract String getRegisteredAddressFieldId();

    public abstract String getRegisteredBlockFieldId();

    public abstract String getRegisteredBuildingFieldId();

    public abstract String getRegisteredBuildingKladrFieldId();

    public abstract String getRegisteredCityFieldId();

    public abstract String getRegisteredCityKladrFieldId();

    public abstract String getRegisteredFlatFieldId();

    public abstract String getRegisteredPopulatedCenterFieldId();

    public abstract String getRegisteredPopulatedCenterKladrFieldId();

    public abstract String getRegisteredPostCodeFieldId();

    public abstract String getRegisteredRegionKladrFieldId();

    public abstract String getRegisteredStreetFieldId();

    public abstract String getRegisteredStreetKladrFieldId();

    public abstract String getRegisteredStringFieldId();

    public abstract String getSeriesNumberFieldId();

    /**
     * Called from the initializer of the isVisiblePassportFields field before any subclass field
     * is initialized, so its result must not rely on subclass state.
     */
    public abstract boolean isVisiblePassportFields();

    /**
     * Order matters: every row is added before the action wiring, so the three append methods can
     * find the flag field and both address fields through findFieldById. The scan row, when
     * present, comes first with indentTop set. The series-number and issue-date fields share one
     * row through the list overload of addRow.
     */
    public SubjectForm(Context context, FormSettings formSettings, FieldFactory config, Map<String, LayoutToken> rows) {
        super(config);
        setTag("SubjectForm");
        setContext(context);
        setFieldSupplements(formSettings);
        setFieldsPresenceExpanded(new FieldValidator());
        setFieldsPresenceCollapsed(new FieldsPresence.Collapsed());
        if (scanningEnabled) addRow(rows, buildScanField(), true);
        addRow(rows, buildFioField());
        addRow(rows, buildBirthDateField());
        List<FormField<?>> passportRow = new ArrayList<>();
        passportRow.add(buildSeriesNumberPassportField());
        passportRow.add(buildIssuedDatePassportField());
        addRow(rows, passportRow);
        addRow(rows, buildRegisteredAddressField());
        addRow(rows, buildHomeAddressField());
        // This call throws IllegalStateException when no field exists under the flag id, so it
        // must stay after the address rows are added.
        appendActionsRegAddrIsHomeAddrField();
        appendActionsRegisteredAddressField();
        appendActionsHomeAddressField();
    }

    /**
     * Restores state from a Parcel through Form alone; no rows or actions are rebuilt here.
     */
    public SubjectForm(Parcel parcel) {
        super(parcel);
    }

    /**
     * The name field is meaningful, and its visibility follows isVisiblePassportFields. It gets
     * one suggestion item keyed "gender" and is set to fill from a suggestion only. getGender
     * later reads the gender that FioField holds, and restoreForm feeds a saved gender back
     * through restoreFio.
     */
    private StringSmartField buildFioField() {
        FioField fioSmartField = new FioField();
        fioSmartField.setParameterKey(getFioFieldId());
        fioSmartField.setMeaningful(true);
        fioSmartField.setVisible(isVisiblePassportFields);
        fioSmartField.setTitle(getContext().getString(R.string.tisdk_subject_fio_title));
        fioSmartField.setPlaceholder(getContext().getString(R.string.tisdk_subject_fio_placeholder));
        List<SuggestItem> items = new ArrayList<>();
        items.add(new SuggestItem("gender", "gender"));
        SuggestInfo suggestInfo = new SuggestInfo();
        suggestInfo.items = items;
        suggestInfo.enabled = true;
        fioSmartField.setSuggestInfo(suggestInfo);
        fioSmartField.setFillBySuggestOnly(true);
        fioSmartField.getInfo().autoFill = true;
        fioSmartField.getInfo().inputServiceId = getInputServiceId();
        return fioSmartField;
    }

    /**
     * Birth date uses a terminated date mask taken from resources, plus BirthDateValidator. The
     * input service id is assigned only when getInputServiceId returns non-null; otherwise the
     * field keeps its default.
     */
    private FormField<?> buildBirthDateField() {
        InsuranceDateSmartField birthDateSmartField = new InsuranceDateSmartField();
        birthDateSmartField.setParameterKey(getBirthDateFieldId());
        birthDateSmartField.setMeaningful(true);
        birthDateSmartField.setVisible(isVisiblePassportFields);
        birthDateSmartField.setTitle(getContext().getString(R.string.tisdk_subject_birth_title));
        birthDateSmartField.setPlaceholder(getContext().getString(R.string.tisdk_subject_birth_placeholder));
        birthDateSmartField.setDescription(getContext().getString(R.string.tisdk_birth_description));

        birthDateSmartField.getInfo().autoFill = true;
        birthDateSmartField.getInfo().inputType = 3;
        birthDateSmartField.getInfo().maskType = "date";
        birthDateSmartField.getInfo().mask.setRawMask(getContext().getString(R.string.tisdk_subject_birth_mask));
        birthDateSmartField.getInfo().mask.setTerminated(true);
        if (getInputServiceId() != null)
            birthDateSmartField.getInfo().inputServiceId = getInputServiceId();
        birthDateSmartField.addValidator(new BirthDateValidator());
        return birthDateSmartField;
    }

    private void addRow(Map<String, LayoutToken> rows, FormField<?> field) {
        addRow(rows, field, false);
    }

    /**
     * All three addRow variants end in SmartFormUtils.addRowToForm with this form and the caller's
     * layout-token map. Only the scan row passes indentTop as true.
     */
    private void addRow(Map<String, LayoutToken> rows, FormField<?> field, boolean indentTop) {
        SmartFormUtils.addRowToForm(this, rows, field, indentTop);
    }

    /**
     * Places several fields side by side in one row; the constructor uses it for the passport
     * series-number and issue-date pair.
     */
    private void addRow(Map<String, LayoutToken> rows, List<FormField<?>> fields) {
        SmartFormUtils.addRowToForm(this, rows, fields, false);
    }

    /**
     * Scan button row keyed "passport_stab", the same key restoreForm uses to refresh its short
     * view. It is always visible and not meaningful, and its value is set to the name field's id.
     * It carries one LinkedFieldValidator for each of the name, birth date, series-number and
     * issue-date ids.
     */
    private InputServiceSmartField buildScanField() {
        InputServiceSmartField scanField = new InputServiceSmartField();
        scanField.setParameterKey("passport_stab");
        scanField.setMeaningful(false);
        scanField.setVisible(true);
        scanField.customTitle = getContext().getString(R.string.tisdk_subject_passport_scan_btn);
        scanField.setTitle(getContext().getString(R.string.tisdk_subject_passport_scan_title));
        scanField.updateValue(getFioFieldId());
        scanField.addValidator(new LinkedFieldValidator(getFioFieldId()));
        scanField.addValidator(new LinkedFieldValidator(getBirthDateFieldId()));
        scanField.addValidator(new LinkedFieldValidator(getSeriesNumberFieldId()));
        scanField.addValidator(new LinkedFieldValidator(getIssuedDateFieldId()));
        return scanField;
    }

    /**
     * Registered address composite. The builder gets one id per address part, including the
     * region, city, street and building Kladr ids. appendActionsRegisteredAddressField fills these
     * same ids, and appendActionsRegAddrIsHomeAddrField copies from them, so a part added here
     * needs matching actions in both methods.
     */
    private FormField<?> buildRegisteredAddressField() {
        return new AddressField.AddressBuilder()
                .setTitle(getContext().getString(R.string.tisdk_subject_registered_address))
                .setAddressFieldId(getRegisteredAddressFieldId())
                .setStringFieldId(getRegisteredStringFieldId())
                .setCityFieldId(getRegisteredCityFieldId())
                .setPopulatedCenterFieldId(getRegisteredPopulatedCenterFieldId())
                .setPopulatedCenterKladrFieldId(getRegisteredPopulatedCenterKladrFieldId())
                .setPostCodeFieldId(getRegisteredPostCodeFieldId())
                .setStreetFieldId(getRegisteredStreetFieldId())
                .setBuildingFieldId(getRegisteredBuildingFieldId())
                .setFlatFieldId(getRegisteredFlatFieldId())
                .setBlockFieldId(getRegisteredBlockFieldId())
                .setRegionFieldId(getRegisteredRegionKladrFieldId())
                .setCityKladrFieldId(getRegisteredCityKladrFieldId())
                .setStreetKladrFieldId(getRegisteredStreetKladrFieldId())
                .setBuildingKladrFieldId(getRegisteredBuildingKladrFieldId())
                .build(getContext());
    }

    /**
     * The series-number field builds its own presentation from the context. This method sets only
     * its key, its meaningful flag and its visibility.
     */
    private FormField<?> buildSeriesNumberPassportField() {
        SeriesNumberPassportField seriesNumberField = new SeriesNumberPassportField(getContext());
        seriesNumberField.setParameterKey(getSeriesNumberFieldId());
        seriesNumberField.setMeaningful(true);
        seriesNumberField.setVisible(isVisiblePassportFields);
        return seriesNumberField;
    }

    /**
     * Issue date carries four validators. IssueDatePassportValidator checks the date on its own.
     * Three CheckAgeValidator instances each check it against the birth date field, one per Age
     * value. They read the birth date field by id when validation runs, so the birth date at that
     * moment decides part of the issue date's validity.
     */
    private FormField<?> buildIssuedDatePassportField() {
        InsuranceDateSmartField issuedDateSmartField = new InsuranceDateSmartField();
        issuedDateSmartField.setParameterKey(getIssuedDateFieldId());
        issuedDateSmartField.setMeaningful(true);
        issuedDateSmartField.setVisible(isVisiblePassportFields);
        issuedDateSmartField.setTitle(getContext().getString(R.string.tisdk_subject_issued_passport_title));
        issuedDateSmartField.setPlaceholder(getContext().getString(R.string.tisdk_subject_issued_passport_placeholder));
        issuedDateSmartField.setDescription(getContext().getString(R.string.tisdk_subject_issued_passport_description));
        issuedDateSmartField.getInfo().autoFill = true;
        issuedDateSmartField.getInfo().inputType = 3;
        issuedDateSmartField.getInfo().maskType = "date";
        issuedDateSmartField.getInfo().mask.setRawMask(getContext().getString(R.string.tisdk_subject_issued_passport_mask));
        issuedDateSmartField.getInfo().mask.setTerminated(true);
        issuedDateSmartField.addValidator(new IssueDatePassportValidator());
        issuedDateSmartField.addValidator(new CheckAgeValidator(getBirthDateFieldId(), CheckAgeValidator.Age.FOURTEEN));
        issuedDateSmartField.addValidator(new CheckAgeValidator(getBirthDateFieldId(), CheckAgeValidator.Age.TWENTY));
        issuedDateSmartField.addValidator(new CheckAgeValidator(getBirthDateFieldId(), CheckAgeValidator.Age.FORTY_FIVE));
        return issuedDateSmartField;
    }

    /**
     * Home address composite with the same parts as the registered one, plus the flag id. Across
     * both action methods, the home ids pair with registered ids like this: Kladr with region
     * Kladr, CityCode with city Kladr, Kladr5 with street Kladr, and Kladr6 with building Kladr.
     */
    private FormField<?> buildHomeAddressField() {
        return new AddressField.AddressBuilder()
                .setTitle(getContext().getString(R.string.tisdk_subject_home_address))
                .setAddressFieldId(getHomeAddressFieldId())
                .setStringFieldId(getHomeStringFieldId())
                .setCityFieldId(getHomeCityFieldId())
                .setPopulatedCenterFieldId(getHomePopulatedCenterFieldId())
                .setPopulatedCenterKladrFieldId(getHomePopulatedCenterKladrFieldId())
                .setPostCodeFieldId(getHomePostCodeFieldId())
                .setStreetFieldId(getHomeStreetFieldId())
                .setBuildingFieldId(getHomeBuildingFieldId())
                .setFlatFieldId(getHomeFlatFieldId())
                .setBlockFieldId(getHomeBlockFieldId())
                .setRegionFieldId(getHomeKladrFieldId())
                .setCityKladrFieldId(getHomeCityCodeFieldId())
                .setStreetKladrFieldId(getHomeKladr5FieldId())
                .setBuildingKladrFieldId(getHomeKladr6FieldId())
                .setRegAddrIsHomeAddrFieldId(getRegAddrIsHomeAddrFieldId())
                .build(getContext());
    }

    /**
     * When a suggestion is picked in the home composite's inner address field, each home part is
     * filled from its suggestion key; for example "postal_code" goes into the home post code
     * field. No when() clause is added to this condition, unlike the flag conditions.
     */
    private void appendActionsHomeAddressField() {
        FormActions.Branch homeAddressTrigger = FormActions.condition().then();
        homeAddressTrigger.actions.add(ActionFactory.fillSuggestAction(getHomeKladrFieldId(), "region_kladr_id"));
        homeAddressTrigger.actions.add(ActionFactory.fillSuggestAction(getHomeCityCodeFieldId(), "city_kladr_id"));
        homeAddressTrigger.actions.add(ActionFactory.fillSuggestAction(getHomeKladr5FieldId(), "street_kladr_id"));
        homeAddressTrigger.actions.add(ActionFactory.fillSuggestAction(getHomeKladr6FieldId(), "house_kladr_id"));
        homeAddressTrigger.actions.add(ActionFactory.fillSuggestAction(getHomePostCodeFieldId(), "postal_code"));
        homeAddressTrigger.actions.add(ActionFactory.fillSuggestAction(getHomeCityFieldId(), "city"));
        homeAddressTrigger.actions.add(ActionFactory.fillSuggestAction(getHomePopulatedCenterFieldId(), "settlement"));
        homeAddressTrigger.actions.add(ActionFactory.fillSuggestAction(getHomePopulatedCenterKladrFieldId(), "settlement_kladr_id"));
        homeAddressTrigger.actions.add(ActionFactory.fillSuggestAction(getHomeStreetFieldId(), "street"));
        homeAddressTrigger.actions.add(ActionFactory.fillSuggestAction(getHomeBuildingFieldId(), "building"));
        homeAddressTrigger.actions.add(ActionFactory.fillSuggestAction(getHomeFlatFieldId(), "flat"));
        homeAddressTrigger.actions.add(ActionFactory.fillSuggestAction(getHomeBlockFieldId(), "block"));
        homeAddressTrigger.owner.bind(getHomeAddressField().getAddressField(), "suggest-picked");
    }

    /**
     * A suggestion picked in the registered address first fills each registered part from its
     * suggestion key. A second condition on the same owner tests the flag for "1". When it holds,
     * the same suggestion also fills the home parts, and the registered string field is copied
     * into the home string field. With the flag set, one pick therefore updates both addresses.
     */
    private void appendActionsRegisteredAddressField() {
        FormActions.Branch addressTrigger = FormActions.condition().then();
        addressTrigger.actions.add(ActionFactory.fillSuggestAction(getRegisteredRegionKladrFieldId(), "region_kladr_id"));
        addressTrigger.actions.add(ActionFactory.fillSuggestAction(getRegisteredCityKladrFieldId(), "city_kladr_id"));
        addressTrigger.actions.add(ActionFactory.fillSuggestAction(getRegisteredStreetKladrFieldId(), "street_kladr_id"));
        addressTrigger.actions.add(ActionFactory.fillSuggestAction(getRegisteredBuildingKladrFieldId(), "house_kladr_id"));
        addressTrigger.actions.add(ActionFactory.fillSuggestAction(getRegisteredPostCodeFieldId(), "postal_code"));
        addressTrigger.actions.add(ActionFactory.fillSuggestAction(getRegisteredCityFieldId(), "city"));
        addressTrigger.actions.add(ActionFactory.fillSuggestAction(getRegisteredPopulatedCenterFieldId(), "settlement"));
        addressTrigger.actions.add(ActionFactory.fillSuggestAction(getRegisteredPopulatedCenterKladrFieldId(), "settlement_kladr_id"));
        addressTrigger.actions.add(ActionFactory.fillSuggestAction(getRegisteredStreetFieldId(), "street"));
        addressTrigger.actions.add(ActionFactory.fillSuggestAction(getRegisteredBuildingFieldId(), "building"));
        addressTrigger.actions.add(ActionFactory.fillSuggestAction(getRegisteredFlatFieldId(), "flat"));
        addressTrigger.actions.add(ActionFactory.fillSuggestAction(getRegisteredBlockFieldId(), "block"));
        FormActions.Condition switchRegAddrIsHomeAddr = addressTrigger.owner.newCondition();
        switchRegAddrIsHomeAddr.when(getRegAddrIsHomeAddrFieldId(), "1");
        FormActions.Branch homeAddressCopy = switchRegAddrIsHomeAddr.then();
        homeAddressCopy.actions.add(ActionFactory.fillSuggestAction(getHomeKladrFieldId(), "region_kladr_id"));
        homeAddressCopy.actions.add(ActionFactory.fillSuggestAction(getHomeCityCodeFieldId(), "city_kladr_id"));
        homeAddressCopy.actions.add(ActionFactory.fillSuggestAction(getHomeKladr5FieldId(), "street_kladr_id"));
        homeAddressCopy.actions.add(ActionFactory.fillSuggestAction(getHomeKladr6FieldId(), "house_kladr_id"));
        homeAddressCopy.actions.add(ActionFactory.fillSuggestAction(getHomePostCodeFieldId(), "postal_code"));
        homeAddressCopy.actions.add(ActionFactory.fillSuggestAction(getHomeCityFieldId(), "city"));
        homeAddressCopy.actions.add(ActionFactory.fillSuggestAction(getHomePopulatedCenterFieldId(), "settlement"));
        homeAddressCopy.actions.add(ActionFactory.fillSuggestAction(getHomePopulatedCenterKladrFieldId(), "settlement_kladr_id"));
        homeAddressCopy.actions.add(ActionFactory.fillSuggestAction(getHomeStreetFieldId(), "street"));
        homeAddressCopy.actions.add(ActionFactory.fillSuggestAction(getHomeBuildingFieldId(), "building"));
        homeAddressCopy.actions.add(ActionFactory.fillSuggestAction(getHomeFlatFieldId(), "flat"));
        homeAddressCopy.actions.add(ActionFactory.fillSuggestAction(getHomeBlockFieldId(), "block"));
        homeAddressCopy.actions.add(ActionFactory.fillOtherAction(getHomeStringFieldId(), getRegisteredStringFieldId()));
        // The second condition was created through the first branch's owner, so this single bind
        // to the registered inner address field's suggest-picked event serves both conditions.
        homeAddressCopy.owner.bind(getRegisteredAddressField().getAddressField(), "suggest-picked");
    }

    /**
     * Wires the flag field's value-changed event. On "0", the home string field is cleared and
     * hidden, and false is passed to setEnabled for the flag id. On "1", both settings are
     * reversed and each registered part is copied into its home counterpart. Each fillOtherAction
     * call takes the home field id first and the registered id second.
     */
    private void appendActionsRegAddrIsHomeAddrField() {
        FormField<?> regAddrIsHomeAddrField = findFieldById(0, getRegAddrIsHomeAddrFieldId());

        if (regAddrIsHomeAddrField == null)
            throw new IllegalStateException();

        FormActions.Condition addressesDiffer = FormActions.condition();
        addressesDiffer.when(getRegAddrIsHomeAddrFieldId(), "0");
        FormActions.Branch differentBranch = addressesDiffer.then();
        differentBranch.actions.add(new ClearAction(getHomeStringFieldId()));
        differentBranch.setEnabled(getRegAddrIsHomeAddrFieldId(), false);
        differentBranch.setHidden(Collections.singleton(getHomeStringFieldId()), true);
        // This condition is created on the first one's owner, so the single bind at the end of the
        // method covers both the "0" and "1" cases.
        FormActions.Condition addressesAreIdentical = differentBranch.owner.newCondition();
        addressesAreIdentical.when(getRegAddrIsHomeAddrFieldId(), "1");
        FormActions.Branch identicalBranch = addressesAreIdentical.then();
        identicalBranch.setEnabled(getRegAddrIsHomeAddrFieldId(), true);
        identicalBranch.setHidden(Collections.singleton(getHomeStringFieldId()), false);
        identicalBranch.actions.add(ActionFactory.fillOtherAction(getHomeStringFieldId(), getRegisteredStringFieldId()));
        identicalBranch.actions.add(ActionFactory.fillOtherAction(getHomeCityCodeFieldId(), getRegisteredCityKladrFieldId()));
        identicalBranch.actions.add(ActionFactory.fillOtherAction(getHomeKladrFieldId(), getRegisteredRegionKladrFieldId()));
        identicalBranch.actions.add(ActionFactory.fillOtherAction(getHomeKladr5FieldId(), getRegisteredStreetKladrFieldId()));
        identicalBranch.actions.add(ActionFactory.fillOtherAction(getHomeKladr6FieldId(), getRegisteredBuildingKladrFieldId()));
        identicalBranch.actions.add(ActionFactory.fillOtherAction(getHomePostCodeFieldId(), getRegisteredPostCodeFieldId()));
        identicalBranch.actions.add(ActionFactory.fillOtherAction(getHomeCityFieldId(), getRegisteredCityFieldId()));
        identicalBranch.actions.add(ActionFactory.fillOtherAction(getHomePopulatedCenterFieldId(), getRegisteredPopulatedCenterFieldId()));
        identicalBranch.actions.add(ActionFactory.fillOtherAction(getHomePopulatedCenterKladrFieldId(), getRegisteredPopulatedCenterKladrFieldId()));
        identicalBranch.actions.add(ActionFactory.fillOtherAction(getHomeStreetFieldId(), getRegisteredStreetFieldId()));
        identicalBranch.actions.add(ActionFactory.fillOtherAction(getHomeBuildingFieldId(), getRegisteredBuildingFieldId()));
        identicalBranch.actions.add(ActionFactory.fillOtherAction(getHomeFlatFieldId(), getRegisteredFlatFieldId()));
        identicalBranch.actions.add(ActionFactory.fillOtherAction(getHomeBlockFieldId(), getRegisteredBlockFieldId()));
        identicalBranch.owner.bind(regAddrIsHomeAddrField, "value-changed");
    }

    /**
     * Shows a field and refreshes its short view. restoreForm uses it on the four subject fields
     * that may start hidden.
     */
    private void makeVisible(FormField field) {
        field.setVisible(true);
        field.updateShortView(true);
    }

    /**
     * Each typed getter looks its field up by id and casts the result. A field of another class
     * under that id raises ClassCastException, and a null lookup result comes back as null.
     */
    public DateSmartField getBirthDateField() {
        return (DateSmartField) findFieldById(0, getBirthDateFieldId());
    }

    public DateSmartField getIssuedDateField() {
        return (DateSmartField) findFieldById(0, getIssuedDateFieldId());
    }

    public SimpleListSmartField getRegAddrIsHomeAddrField() {
        return (SimpleListSmartField) findFieldById(0, getRegAddrIsHomeAddrFieldId());
    }

    public AddressField getHomeAddressField() {
        return (AddressField) findFieldById(0, getHomeAddressFieldId());
    }

    public AddressField getRegisteredAddressField() {
        return (AddressField) findFieldById(0, getRegisteredAddressFieldId());
    }

    public FioField getFioField() {
        return (FioField) findFieldById(0, getFioFieldId());
    }

    public SeriesNumberPassportField getSeriesNumberField() {
        return (SeriesNumberPassportField) findFieldById(0, getSeriesNumberFieldId());
    }

    /**
     * Restores a saved Contact. The name and gender are written only when the name is non-null.
     * updateForm then writes birth date, passport and addresses from a SubjectSuggest built from
     * the contact. If the name, birth date, issue date or series-number is present, the scan
     * connector is stopped and the four subject fields are shown. A contact carrying only
     * addresses leaves them as the constructor set them.
     */
    public void restoreForm(Contact contact) {
        if (contact.getFio() != null)
            getFioField().restoreFio(contact.getFio(), contact.getGender());
        updateForm(new SubjectSuggest(contact));
        Passport passport = contact.getPassport();

        if (contact.getFio() != null || contact.getBirthDate() != null
                || (passport != null && (passport.getDateIssue() != null || passport.getSeriesAndNumber() != null))) {
            // subject data is already known: stop the scan connector and show the passport fields
            Form formFromSmartField = getFioField().getForm();
            // The map belongs to the form that owns the name field. When it holds no entry for the
            // input service id, the connector and the scan button are left alone, but the fields
            // below are still made visible.
            InputServiceInfo inputServiceInfo = (InputServiceInfo) formFromSmartField.getInputServiceInfoMap().get(getInputServiceId());
            if (inputServiceInfo != null) {
                formFromSmartField.setInputConnectorShouldStart(inputServiceInfo.identifier, false);
                // Finds the scan button by the "passport_stab" key given in buildScanField.
                SmartFieldNodeExtKt.getFieldById(this, "passport_stab").updateShortView(true);
            }
            makeVisible(getFioField());
            makeVisible(getBirthDateField());
            makeVisible(getSeriesNumberField());
            makeVisible(getIssuedDateField());
        }
    }

    /**
     * Writes the fields in this order: birth date, series-number, issue date, registered address,
     * the flag, then home address. A missing address clears its field. The flag is set only when
     * both addresses exist: "1" if equalsIgnoreType matches, otherwise "0". For example, a
     * registered address with a null home address clears both the flag and the home field. Because
     * the home address is written after the flag, its final values come from the suggestion's home
     * address.
     */
    public void updateForm(SubjectSuggest subjectSuggest) {
        getBirthDateField().updateValue(subjectSuggest.getBirthDate(), true);
        getSeriesNumberField().updateValue(subjectSuggest.getPassportSeriesNumber(), true);
        getIssuedDateField().updateValue(subjectSuggest.getPassportIssueDate(), true);
        if (subjectSuggest.getRegAddress() != null) getRegisteredAddressField().updateValues(subjectSuggest.getRegAddress());
        else getRegisteredAddressField().clear();
        if (subjectSuggest.getHomeAddress() != null && subjectSuggest.getRegAddress() != null) {
            if(subjectSuggest.getRegAddress().equalsIgnoreType(subjectSuggest.getHomeAddress()))
                getRegAddrIsHomeAddrField().updateValueFromString("1");
            else
                getRegAddrIsHomeAddrField().updateValueFromString("0");
        } else getRegAddrIsHomeAddrField().clear();
        if (subjectSuggest.getHomeAddress() != null) getHomeAddressField().updateValues(subjectSuggest.getHomeAddress());
        else getHomeAddressField().clear();
    }

    /**
     * Reads the fields into a new Contact with id 0. With forceCheck, the form is first validated
     * and its views refreshed, and an invalid form raises IllegalStateException instead of
     * returning. Without forceCheck, values are read as they stand. The two addresses are tagged
     * REGISTER and HOME.
     */
    public Contact getContact(boolean forceCheck) {
        if (forceCheck) {
            validateAndUpdateView();
            if (!isFormValid())
                throw new IllegalStateException();
        }
        return new Contact(
                0,
                getFioField().getStringValue(),
                getBirthDateField().getValue(),
                getGender(),
                new Passport(getIssuedDateField().getValue(), getSeriesNumberField().getSeriesAndNumber()),
                getRegisteredAddressField().getAddress(Address.Type.REGISTER),
                getHomeAddressField().getAddress(Address.Type.HOME)
        );
    }

    /**
     * Returns null when the name field is missing or holds no gender. Otherwise the stored string
     * is converted through Subject.Gender.Companion.fromValue.
     */
    public Subject.Gender getGender() {
        FioField fioField = getFioField();
        String gender = fioField != null ? fioField.getGender() : null;
        return gender != null ? Subject.Gender.Companion.fromValue(gender) : null;
    }

    /**
     * Delegates to Passport.Companion.validateDateIssue on the field's date. It casts the field to
     * DateSmartField, so it must be attached only to date fields. It holds no state, so
     * writeToParcel writes nothing and CREATOR just builds a new instance.
     */
    public static class IssueDatePassportValidator extends FieldValidator {

        private IssueDatePassportValidator(){}

        @Override
        public boolean onValidate(FormField<?> f) {
            return Passport.Companion.validateDateIssue(((DateSmartField) f).getValue());
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<IssueDatePassportValidator> CREATOR = new Parcelable.Creator<IssueDatePassportValidator>() {
            @Override
            public IssueDatePassportValidator createFromParcel(Parcel source) {
                return new IssueDatePassportValidator();
            }

            @Override
            public IssueDatePassportValidator[] newArray(int size) {
                return new IssueDatePassportValidator[size];
            }
        };
    }

    /**
     * Follows the same stateless pattern as IssueDatePassportValidator, but delegates to
     * Subject.Companion.validateBirthDate. The DateSmartField cast again limits it to date fields.
     */
    public static class BirthDateValidator extends FieldValidator {

        private BirthDateValidator(){}

        @Override
        public boolean onValidate(FormField<?> f) {
            return Subject.Companion.validateBirthDate(((DateSmartField) f).getValue());
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<BirthDateValidator> CREATOR = new Parcelable.Creator<BirthDateValidator>() {
            @Override
            public BirthDateValidator createFromParcel(Parcel source) {
                return new BirthDateValidator();
            }

            @Override
            public BirthDateValidator[] newArray(int size) {
                return new BirthDateValidator[size];
            }
        };
    }

    /**
     * Validates an issue date against a birth date for one Age threshold, picking among the
     * Contact.Companion checks. It stores the birth date field's id rather than the field, so
     * every validation finds the field through the validated field's form.
     */
    public static class CheckAgeValidator extends FieldValidator {
        public enum Age {
            FOURTEEN, TWENTY, FORTY_FIVE
        }

        public final String birthDateFieldId;
        public final Age age;

        public CheckAgeValidator(String birthDateFieldId, Age age) {
            this.birthDateFieldId = birthDateFieldId;
            this.age = age;
        }

        @Override
        public boolean onValidate(FormField<?> f) {
            // Both casts require date fields. The birth date field must be on the same form as the
            // issue date being validated.
            DateSmartField birthDateField = (DateSmartField) f.getForm().findFieldById(0, birthDateFieldId);
            DateSmartField issueDateField = (DateSmartField) f;
            switch (age) {
                case FOURTEEN:
                    return Contact.Companion.validateFourteenAge(birthDateField.getValue(), issueDateField.getValue());
                case TWENTY:
                    return Contact.Companion.validateTwentyAge(birthDateField.getValue(), issueDateField.getValue());
                case FORTY_FIVE:
                    return Contact.Companion.validateFortyFiveAge(birthDateField.getValue(), issueDateField.getValue());
                // Reached only if an Age constant is added without a matching case here.
                default:
                    throw new IllegalStateException();
            }
        }

        /**
         * Writes the id and then the age. The Parcel constructor reads them back in this same
         * order, so the two methods must change together.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(birthDateFieldId);
            parcel.writeSerializable(age);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<CheckAgeValidator> CREATOR = new Parcelable.Creator<CheckAgeValidator>() {
            @Override
            public CheckAgeValidator createFromParcel(Parcel source) {
                return new CheckAgeValidator(source);
            }

            @Override
            public CheckAgeValidator[] newArray(int size) {
                return new CheckAgeValidator[size];
            }
        };

        /**
         * Mirror of writeToParcel: readSerializable returns the Age constant written there.
         */
        public CheckAgeValidator(Parcel parcel) {
            this.birthDateFieldId = parcel.readString();
            this.age = (Age) parcel.readSerializable();
        }
    }
}
