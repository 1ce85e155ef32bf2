/*
 * Builds a grouped insurance form for up to five named drivers and converts it to and from a
 * Drivers value. A selector sub-form comes first, followed by one sub-form per driver holding the
 * first-licence year, an optional scan button, the full name, the birth date, and the licence
 * series number and issue date. Conditional actions bound to the selector show and mark as
 * meaningful the fields of the first N drivers and hide the rest. When an incoming form update
 * selects fewer drivers than this form, the surplus drivers are captured into deletedDrivers.
 * Those captured drivers are later offered, together with the owner and insurer contacts, as name
 * suggestions. Parcelling writes the base form state, then the two contacts, then the captured
 * list.
 */
package ru.tinkoff.tisdk.fq.smartfield;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ru.talrifen.cards.FormGroup;
import ru.talrifen.cards.FieldManager;
import ru.talrifen.cards.FieldNavigator;
import ru.talrifen.cards.FieldValidator;
import ru.talrifen.cards.FieldsPresence;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.FormSettings;
import ru.talrifen.cards.LinkedFieldValidator;
import ru.talrifen.cards.ListItem;
import ru.talrifen.cards.ListItemBuilder;
import ru.talrifen.cards.InputServiceInfo;
import ru.talrifen.cards.FieldFactory;
import ru.talrifen.cards.Form;
import ru.talrifen.cards.SuggestInfo;
import ru.talrifen.cards.SuggestItem;
import ru.talrifen.cards.FormActions;
import ru.tinkoff.core.smartfields.fields.DateSmartField;
import ru.tinkoff.core.smartfields.fields.SimpleListSmartField;
import ru.tinkoff.core.smartfields.fields.StringSmartField;
import ru.tinkoff.tcscore.smartfields.api.fields.InputServiceSmartField;
import ru.tinkoff.tisdk.R;
import ru.tinkoff.tisdk.common.ServiceLocator;
import ru.tinkoff.tisdk.common.ui.smartfield.SmartFormUtils;
import ru.tinkoff.tisdk.common.ui.smartfield.action.ChangeFieldExpandedTitleAction;
import ru.tinkoff.tisdk.common.ui.smartfield.action.ChangeFormTitleAction;
import ru.tinkoff.tisdk.common.ui.smartfield.field.FioField;
import ru.tinkoff.tisdk.common.ui.smartfield.field.InsuranceDateSmartField;
import ru.tinkoff.tisdk.common.ui.view.LayoutToken;
import ru.tinkoff.tisdk.scan.InsuranceInputServiceInfo;
import ru.tinkoff.tisdk.subject.Contact;
import ru.tinkoff.tisdk.subject.Driver;
import ru.tinkoff.tisdk.subject.Drivers;
import ru.tinkoff.tisdk.subject.FullDriverLicense;
import ru.tinkoff.tisdk.subject.Insurer;
import ru.tinkoff.tisdk.subject.Subject;
import ru.tinkoff.tisdk.utils.CommonUtils;
import com.google.common.base.Preconditions;
import ru.tinkoff.tisdk.utils.StringUtilsKt;

/**
 * Implements FioField.SuggestCallback so that each driver's name field can ask this group for
 * suggestions and report which one was picked. The Parcel constructor re-attaches this callback to
 * the five name fields.
 */
public class DriversForm extends FormGroup implements FioField.SuggestCallback {
    /**
     * Item keys of the selector list. "0" stands for an unlimited number of drivers. getDrivers
     * and restoreForm switch on these keys.
     */
    public static final String NUMBER_OF_DRIVERS_ID_1 = "1";
    public static final String NUMBER_OF_DRIVERS_ID_2 = "2";
    public static final String NUMBER_OF_DRIVERS_ID_3 = "3";
    public static final String NUMBER_OF_DRIVERS_ID_4 = "4";
    public static final String NUMBER_OF_DRIVERS_ID_5 = "5";
    public static final String NUMBER_OF_DRIVERS_ID_UNLIMITED = "0";
    /**
     * These values equal the IDs above. selectDriversNumber conditions compare number_of_drivers
     * against them, so changing one set without the other breaks the visibility rules.
     */
    public static final String NUMBER_OF_DRIVERS_VALUE_1 = "1";
    public static final String NUMBER_OF_DRIVERS_VALUE_2 = "2";
    public static final String NUMBER_OF_DRIVERS_VALUE_3 = "3";
    public static final String NUMBER_OF_DRIVERS_VALUE_4 = "4";
    public static final String NUMBER_OF_DRIVERS_VALUE_5 = "5";
    public static final String NUMBER_OF_DRIVERS_VALUE_UNLIMITED = "0";
    /**
     * Generated once when the class loads, so every instance in the same process shares this uuid.
     * The Parcel constructor sets it after super(source), so a restored form takes the value of
     * the current process.
     */
    public static final String FORM_ID = UUID.randomUUID().toString();

    /**
     * Used only to number the first driver's title and expanded titles when several drivers are
     * selected.
     */
    public static final int FIRST_DRIVER_NUMBER = 1;

    /**
     * Entry i holds the field ids of driver i + 1. The constructor, getDrivers, updateFormWith and
     * restoreForm all index into it by driver position, and the constructor checks its size
     * against the scan service's licence input count.
     */
    public static final ArrayList<DriverFieldIdsHolder> DRIVER_HOLDERS = new ArrayList<>();

    static {
        // The scan factory is queried once, at class initialisation, so the expanded flag of
        // drivers 2 to 5 is fixed for the life of the process. Driver 1 is always expanded; the
        // others are expanded only when scanning is disabled.
        boolean insurerFieldsVisibility = ServiceLocator.Companion.instance().getScanFactory().isEnabled();
        DRIVER_HOLDERS.add(new DriverFieldIdsHolder("fio_driver1", "birthdate_driver1", "scan_btn_driver1", "series_number_driver_license1", "issue_date_driver_license1", "year_issue_first_driver_license1", true));
        DRIVER_HOLDERS.add(new DriverFieldIdsHolder("fio_driver2", "birthdate_driver2", "scan_btn_driver2", "series_number_driver_license2", "issue_date_driver_license2", "year_issue_first_driver_license2", !insurerFieldsVisibility));
        DRIVER_HOLDERS.add(new DriverFieldIdsHolder("fio_driver3", "birthdate_driver3", "scan_btn_driver3", "series_number_driver_license3", "issue_date_driver_license3", "year_issue_first_driver_license3", !insurerFieldsVisibility));
        DRIVER_HOLDERS.add(new DriverFieldIdsHolder("fio_driver4", "birthdate_driver4", "scan_btn_driver4", "series_number_driver_license4", "issue_date_driver_license4", "year_issue_first_driver_license4", !insurerFieldsVisibility));
        DRIVER_HOLDERS.add(new DriverFieldIdsHolder("fio_driver5", "birthdate_driver5", "scan_btn_driver5", "series_number_driver_license5", "issue_date_driver_license5", "year_issue_first_driver_license5", !insurerFieldsVisibility));
    }

    /**
     * Positions in DRIVER_HOLDERS; for example, index 1 is driver 2.
     */
    public static final int INDEX_DRIVER_HOLDER_1 = 0;
    public static final int INDEX_DRIVER_HOLDER_2 = 1;
    public static final int INDEX_DRIVER_HOLDER_3 = 2;
    public static final int INDEX_DRIVER_HOLDER_4 = 3;
    public static final int INDEX_DRIVER_HOLDER_5 = 4;

    /**
     * Set through updateSuggests and read by getSubjectSuggests. Written to the parcel as
     * Serializable.
     */
    public Contact owner;
    public Contact insurer;
    /**
     * Drivers removed by a lowered driver count in updateFormWith. Entries are unique by full
     * name: a repeat name merges into the existing entry instead of being added.
     */
    public ArrayList<SubjectSuggest> deletedDrivers = new ArrayList<>();

    /**
     * Delegates with meaningfulOnly = false. The overload below lets the caller pass true, as it
     * does for the name field and the selector.
     */
    private void addRow(Form form,
                        Map<String, LayoutToken> tokens,
                        FormField<?> field) {
        addRow(form, tokens, field, false);
    }

    private void addRow(Form form,
                        Map<String, LayoutToken> tokens,
                        FormField<?> field,
                        boolean meaningfulOnly) {
        SmartFormUtils.addRowToForm(form, tokens, field, meaningfulOnly);
    }

    /**
     * Places several fields in one addRowToForm call, which is used to pair the licence series
     * number with the issue date.
     */
    private void addRow(Form form,
                        Map<String, LayoutToken> tokens,
                        List<FormField<?>> fields) {
        SmartFormUtils.addRowToForm(form, tokens, fields, false);
    }

    /**
     * Creates one DriverForm per driver. The sub-form shares this group's context, supplements and
     * presence validators. serviceId comes from the scan service's licence input info, or is null
     * when there is none. It is given to the name, birth date, series and issue date fields, but
     * not to the first-year field.
     */
    private void buildDriverFields(int driverNumber, Map<String, LayoutToken> tokens, DriverFieldIdsHolder holder, String serviceId) {
        Form driverForm = new DriverForm(getSmartFieldFactory());
        driverForm.setContext(getContext());
        driverForm.setFieldSupplements(getFieldSupplements());
        driverForm.setFieldsPresenceExpanded(getFieldsPresenceExpanded());
        driverForm.setFieldsPresenceCollapsed(getFieldsPresenceCollapsed());

        // The format takes the driver number, so the sub-form for holder index 2 is titled with 3.
        driverForm.setTitle(getContext().getString(R.string.tisdk_driver_title_format, driverNumber));
        addRow(driverForm, tokens, buildYearFirstIssueField(driverNumber, holder.yearIssueFirstId, holder.issueDateLicenseId, holder.birthDateId));
        // Unlike the static holders, this check is evaluated on every call.
        if (ServiceLocator.Companion.instance().getScanFactory().isEnabled()) {
            addRow(driverForm, tokens, buildScanField(holder));
        }
        addRow(driverForm, tokens, buildFioDriverField(driverNumber, holder.fioId, serviceId), true);
        addRow(driverForm, tokens, buildBirthDateField(driverNumber, holder.birthDateId, serviceId));
        List<FormField<?>> fields = new ArrayList<>();
        fields.add(buildSeriesNumberLicenseField(driverNumber, holder.seriesNumberLicenseId, serviceId));
        fields.add(buildIssueDateLicenseField(driverNumber, holder.issueDateLicenseId, holder.birthDateId, serviceId));
        // Row order matters for findNextEmptyField, which walks fields forward from the name field
        // after a suggestion is picked.
        addRow(driverForm, tokens, fields);

        addForm(driverForm);
    }

    /**
     * Validates the first-licence year against the birth date and the latest issue date. Only the
     * two sibling field ids are stored, and the values are fetched at validation time from the
     * validated field's own form. Both ids must name date fields in that form, and the validated
     * field must be an InsuranceDateSmartField.
     */
    public static class FirstYearIssueLicenseValidator extends FieldValidator {
        public final String birthDateFieldId;
        public final String lastIssueDateFieldId;

        public FirstYearIssueLicenseValidator(String birthDateFieldId,
                                              String lastIssueDateFieldId) {
            this.birthDateFieldId = birthDateFieldId;
            this.lastIssueDateFieldId = lastIssueDateFieldId;
        }

        @Override
        public boolean onValidate(FormField<?> field) {
            InsuranceDateSmartField firstIssueDateSeries = (InsuranceDateSmartField) field;
            DateSmartField issueDateField = (DateSmartField) field.getForm().findFieldById(0, lastIssueDateFieldId);
            DateSmartField birthDateField = (DateSmartField) field.getForm().findFieldById(0, birthDateFieldId);
            // Argument order is first year, then latest issue date, then birth date.
            return Driver.Companion.validateFirstYearIssueLicense(firstIssueDateSeries.getValue(),
                    issueDateField.getValue(),
                    birthDateField.getValue());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the same order the Parcel constructor reads them back: birth date id
            // first, then issue date id.
            dest.writeString(birthDateFieldId);
            dest.writeString(lastIssueDateFieldId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<FirstYearIssueLicenseValidator> CREATOR = new Creator<FirstYearIssueLicenseValidator>() {
            @Override
            public FirstYearIssueLicenseValidator createFromParcel(Parcel source) {
                return new FirstYearIssueLicenseValidator(source);
            }

            @Override
            public FirstYearIssueLicenseValidator[] newArray(int size) {
                return new FirstYearIssueLicenseValidator[size];
            }
        };

        public FirstYearIssueLicenseValidator(Parcel source) {
            birthDateFieldId = source.readString();
            lastIssueDateFieldId = source.readString();
        }
    }

    /**
     * Validates a licence issue date against the birth date held in the sibling field named by
     * birthDateFieldId, which must be a date field in the same form.
     */
    public static class DateIssueLicenseValidator extends FieldValidator {
        public final String birthDateFieldId;

        public DateIssueLicenseValidator(String birthDateFieldId) {
            this.birthDateFieldId = birthDateFieldId;
        }

        @Override
        public boolean onValidate(FormField<?> field) {
            DateSmartField dateField = (DateSmartField) field;
            DateSmartField birthDateField = (DateSmartField) field.getForm().findFieldById(0, birthDateFieldId);
            return Driver.Companion.validateDateIssueLicense(dateField.getValue(),
                    birthDateField.getValue());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The single id is the only state, and the Parcel constructor reads it back.
            dest.writeString(birthDateFieldId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<DateIssueLicenseValidator> CREATOR = new Creator<DateIssueLicenseValidator>() {
            @Override
            public DateIssueLicenseValidator createFromParcel(Parcel source) {
                return new DateIssueLicenseValidator(source);
            }

            @Override
            public DateIssueLicenseValidator[] newArray(int size) {
                return new DateIssueLicenseValidator[size];
            }
        };

        public DateIssueLicenseValidator(Parcel source) {
            birthDateFieldId = source.readString();
        }
    }

    /**
     * Fails when another meaningful licence field among the five fixed ids holds the same series
     * number. A field is recognised as itself, and skipped, by its parameter key. All five ids
     * must resolve from the validated field's form, since each result is dereferenced. For
     * example, if drivers 1 and 2 both hold the same value and driver 2's field is meaningful,
     * validating driver 1 returns false.
     */
    public static class SeriesNumberValidator extends FieldValidator {

        /**
         * Stateless, so the CREATOR builds a fresh instance without reading from the parcel.
         */
        private SeriesNumberValidator() {
        }

        @Override
        public boolean onValidate(FormField<?> field) {
            Form form = field.getForm();

            List<SeriesNumberLicenseField> seriesNumberFields = new ArrayList<>();
            seriesNumberFields.add((SeriesNumberLicenseField) form.findFieldById(0, "series_number_driver_license1"));
            seriesNumberFields.add((SeriesNumberLicenseField) form.findFieldById(0, "series_number_driver_license2"));
            seriesNumberFields.add((SeriesNumberLicenseField) form.findFieldById(0, "series_number_driver_license3"));
            seriesNumberFields.add((SeriesNumberLicenseField) form.findFieldById(0, "series_number_driver_license4"));
            seriesNumberFields.add((SeriesNumberLicenseField) form.findFieldById(0, "series_number_driver_license5"));

            for (SeriesNumberLicenseField seriesNumberField : seriesNumberFields) {
                // Hidden, non-meaningful fields left over from drivers beyond the selected count
                // are ignored by the meaningful check.
                if (seriesNumberField.isMeaningful()
                        && !StringUtilsKt.equals(seriesNumberField.getParameterKey(), field.getParameterKey())
                        && StringUtilsKt.equals(seriesNumberField.getValue(), (String) field.getValue())) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // nothing to write
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<SeriesNumberValidator> CREATOR = new Creator<SeriesNumberValidator>() {
            @Override
            public SeriesNumberValidator createFromParcel(Parcel source) {
                return new SeriesNumberValidator();
            }

            @Override
            public SeriesNumberValidator[] newArray(int size) {
                return new SeriesNumberValidator[size];
            }
        };
    }

    /**
     * Stateless wrapper around Subject's birth-date rule, applied to the field's Date value.
     */
    public static class BirthDateValidator extends FieldValidator {

        private BirthDateValidator() {
        }

        @Override
        public boolean onValidate(FormField<?> field) {
            DateSmartField dateField = (DateSmartField) field;
            return Subject.Companion.validateBirthDate(dateField.getValue());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // nothing to write
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<BirthDateValidator> CREATOR = new Creator<BirthDateValidator>() {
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
     * Accepts the name only when Subject.validateFio does. The same rule decides whether
     * getSubjectSuggest can capture a driver at all.
     */
    public static class FioValidator extends FieldValidator {

        private FioValidator() {
        }

        @Override
        public boolean onValidate(FormField<?> field) {
            StringSmartField strField = (StringSmartField) field;
            if (!Subject.Companion.validateFio(strField.getValue())) {
                return false;
            }

            return true;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // nothing to write
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<FioValidator> CREATOR = new Creator<FioValidator>() {
            @Override
            public FioValidator createFromParcel(Parcel source) {
                return new FioValidator();
            }

            @Override
            public FioValidator[] newArray(int size) {
                return new FioValidator[size];
            }
        };
    }

    /**
     * Drivers are treated as the same person when first, last and middle names all match through
     * StringUtilsKt.equals. Birth date and gender are not compared. The two overloads below use
     * the same rule for other argument types.
     */
    private boolean checkSameDriver(SubjectSuggest driverSuggest, Subject driver) {
        return StringUtilsKt.equals(driverSuggest.getFirstName(), driver.getFirstName())
                && StringUtilsKt.equals(driverSuggest.getLastName(), driver.getLastName())
                && StringUtilsKt.equals(driverSuggest.getMiddleName(), driver.getMiddleName());
    }

    private boolean checkSameDriver(SubjectSuggest driverSuggest, SubjectSuggest driverSuggest1) {
        return StringUtilsKt.equals(driverSuggest.getFirstName(), driverSuggest1.getFirstName())
                && StringUtilsKt.equals(driverSuggest.getLastName(), driverSuggest1.getLastName())
                && StringUtilsKt.equals(driverSuggest.getMiddleName(), driverSuggest1.getMiddleName());
    }

    /**
     * The field starts hidden and not meaningful; the selector rules change both. The validator
     * enforces Subject's birth-date rule, and the mask is terminated.
     */
    private FormField<?> buildBirthDateField(final int number, final String fieldId, String serviceId) {
        FormField<Date> birthDateField = new InsuranceDateSmartField();
        birthDateField.setParameterKey(fieldId);
        birthDateField.setMeaningful(false);
        birthDateField.setVisible(false);
        birthDateField.setTitle(getContext().getString(R.string.tisdk_driver_birth_title));
        birthDateField.setExpandedTitle(getExpandedTitleForAttribute(number, R.string.tisdk_driver_birth_title));
        birthDateField.setDescription(getContext().getString(R.string.tisdk_birth_description));
        birthDateField.setPlaceholder(getContext().getString(R.string.tisdk_driver_birth_placeholder));
        birthDateField.getInfo().required = true;
        birthDateField.getInfo().inputType = 3;
        birthDateField.getInfo().type = "date";
        birthDateField.getInfo().mask.setRawMask(getContext().getString(R.string.tisdk_driver_birth_mask));
        birthDateField.getInfo().mask.setTerminated(true);
        birthDateField.getInfo().inputServiceId = serviceId;
        birthDateField.addValidator(new BirthDateValidator());
        return birthDateField;
    }

    /**
     * Suggestions are enabled with one extra "gender" tag. getGender later reads the chosen gender
     * back from this field. The field starts hidden and not meaningful like the others.
     */
    private FormField<?> buildFioDriverField(final int number, final String fieldId, final String serviceId) {
        FioField fioField = new FioField();
        fioField.setParameterKey(fieldId);
        fioField.setMeaningful(false);
        fioField.setVisible(false);
        fioField.setTitle(getContext().getString(R.string.tisdk_driver_fio_title));
        fioField.setExpandedTitle(getExpandedTitleForAttribute(number, R.string.tisdk_driver_fio_title));
        fioField.setPlaceholder(getContext().getString(R.string.tisdk_driver_fio_placeholder));
        List<SuggestItem> supplementaryTags = new ArrayList<>();
        supplementaryTags.add(new SuggestItem("gender", "gender"));
        SuggestInfo suggestInfo = new SuggestInfo();
        suggestInfo.items = supplementaryTags;
        suggestInfo.enabled = true;
        fioField.setSuggestInfo(suggestInfo);
        fioField.setFillBySuggestOnly(true);
        fioField.getInfo().required = true;
        fioField.getInfo().inputServiceId = serviceId;
        fioField.addValidator(new FioValidator());
        return fioField;
    }

    /**
     * Matches a suggestion against a driver slot currently filled in this form. The slot counts
     * only when both its name and birth date fields are meaningful and non-null. Then the
     * suggestion's full name, built last, first, middle by CommonUtils.getFullFio, must equal the
     * name field's text. The birth date itself is not compared.
     */
    private boolean checkSameDriver(final SubjectSuggest driverSuggest, final DriverFieldIdsHolder fieldIds) {
        StringSmartField fioField = getStringField(fieldIds.fioId);
        DateSmartField birthDateField = getDateField(fieldIds.birthDateId);
        boolean checkName = fioField.isMeaningful() && birthDateField.isMeaningful();
        return checkName
                && fioField.getValue() != null
                && birthDateField.getValue() != null
                && CommonUtils.getFullFio(driverSuggest.getLastName(),
                driverSuggest.getFirstName(),
                driverSuggest.getMiddleName()).equals(fioField.getValue());
    }

    /**
     * Issue-date field whose validator checks it against the same driver's birth date, found
     * through birthDateFieldId.
     */
    private FormField<?> buildIssueDateLicenseField(final int number, final String fieldId, final String birthDateFieldId, String serviceId) {
        FormField<Date> dateField = new InsuranceDateSmartField();
        dateField.setParameterKey(fieldId);
        dateField.setMeaningful(false);
        dateField.setVisible(false);
        dateField.setTitle(getContext().getString(R.string.tisdk_issue_driver_license_title));
        dateField.setExpandedTitle(getExpandedTitleForAttribute(number, R.string.tisdk_issue_driver_license_title));
        dateField.setPlaceholder(getContext().getString(R.string.tisdk_issue_driver_license_placeholder));
        dateField.setDescription(getContext().getString(R.string.tisdk_issue_driver_license_description));
        dateField.getInfo().required = true;
        dateField.getInfo().inputType = 3;
        dateField.getInfo().type = "date";
        dateField.getInfo().mask.setRawMask(getContext().getString(R.string.tisdk_issue_driver_license_mask));
        dateField.getInfo().mask.setTerminated(true);
        dateField.getInfo().inputServiceId = serviceId;
        dateField.addValidator(new DateIssueLicenseValidator(birthDateFieldId));
        return dateField;
    }

    /**
     * Builds the number_of_drivers selector with six items: "0", labelled with a resource string,
     * and then "1" to "5", each labelled with its own digit. It binds one visibility rule per item
     * and two title rules, all to the field's "value-changed" event.
     */
    private FormField<?> buildNumberDriversField() {
        SimpleListSmartField numberDriversField = new SimpleListSmartField();
        numberDriversField.setParameterKey("number_of_drivers");
        numberDriversField.setMeaningful(true);
        numberDriversField.setVisible(true);
        numberDriversField.getInfo().required = true;
        numberDriversField.setTitle(getContext().getString(R.string.tisdk_number_drivers_title));

        // A single builder is reassigned before each build() call.
        ListItemBuilder builder = new ListItemBuilder();
        ListItem[] items = new ListItem[6];
        builder.id = NUMBER_OF_DRIVERS_ID_UNLIMITED;
        builder.value = NUMBER_OF_DRIVERS_ID_UNLIMITED;
        builder.label = getContext().getString(R.string.tisdk_number_drivers_open);
        items[0] = builder.build();
        builder.id = NUMBER_OF_DRIVERS_ID_1;
        builder.value = NUMBER_OF_DRIVERS_ID_1;
        builder.label = NUMBER_OF_DRIVERS_ID_1;
        items[1] = builder.build();
        builder.id = NUMBER_OF_DRIVERS_ID_2;
        builder.value = NUMBER_OF_DRIVERS_ID_2;
        builder.label = NUMBER_OF_DRIVERS_ID_2;
        items[2] = builder.build();
        builder.id = NUMBER_OF_DRIVERS_ID_3;
        builder.value = NUMBER_OF_DRIVERS_ID_3;
        builder.label = NUMBER_OF_DRIVERS_ID_3;
        items[3] = builder.build();
        builder.id = NUMBER_OF_DRIVERS_ID_4;
        builder.value = NUMBER_OF_DRIVERS_ID_4;
        builder.label = NUMBER_OF_DRIVERS_ID_4;
        items[4] = builder.build();
        builder.id = NUMBER_OF_DRIVERS_ID_5;
        builder.value = NUMBER_OF_DRIVERS_ID_5;
        builder.label = NUMBER_OF_DRIVERS_ID_5;
        items[5] = builder.build();

        numberDriversField.setItems(Arrays.asList(items));

        // One driver: only the first holder's initial fields are shown and its five data fields
        // become meaningful. The other four holders are hidden and made non-meaningful.
        selectDriversNumber(numberDriversField,
                NUMBER_OF_DRIVERS_VALUE_1,
                DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_1).initialFields(),
                DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_1).meaningfulFields(),
                mergeFieldIds(
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_2).allFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_3).allFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_4).allFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_5).allFields()
                )
        );

        // With scanning enabled, this shows driver 1's six ids and driver 2's first-year and scan
        // ids, and marks ten data ids meaningful. It hides drivers 3 to 5 (eighteen ids).
        // Meaningful fields of driver 2 that aren't in its initial set stay hidden.
        selectDriversNumber(numberDriversField,
                NUMBER_OF_DRIVERS_VALUE_2,
                mergeFieldIds(
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_1).initialFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_2).initialFields()
                ),
                mergeFieldIds(
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_1).meaningfulFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_2).meaningfulFields()
                ),
                mergeFieldIds(
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_3).allFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_4).allFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_5).allFields()
                )
        );

        selectDriversNumber(numberDriversField,
                NUMBER_OF_DRIVERS_VALUE_3,
                mergeFieldIds(
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_1).initialFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_2).initialFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_3).initialFields()
                ),
                mergeFieldIds(
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_1).meaningfulFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_2).meaningfulFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_3).meaningfulFields()
                ),
                mergeFieldIds(
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_4).allFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_5).allFields()
                )
        );

        selectDriversNumber(numberDriversField,
                NUMBER_OF_DRIVERS_VALUE_4,
                mergeFieldIds(
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_1).initialFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_2).initialFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_3).initialFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_4).initialFields()
                ),
                mergeFieldIds(
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_1).meaningfulFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_2).meaningfulFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_3).meaningfulFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_4).meaningfulFields()
                ),
                DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_5).allFields()

        );

        // Five drivers leave nothing to hide, so null skips the hide step in selectDriversNumber.
        selectDriversNumber(numberDriversField,
                NUMBER_OF_DRIVERS_VALUE_5,
                mergeFieldIds(
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_1).initialFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_2).initialFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_3).initialFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_4).initialFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_5).initialFields()
                ),
                mergeFieldIds(
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_1).meaningfulFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_2).meaningfulFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_3).meaningfulFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_4).meaningfulFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_5).meaningfulFields()
                ),
                null
        );

        // Unlimited drivers: no field is shown or made meaningful, and every driver field is
        // hidden and non-meaningful.
        selectDriversNumber(numberDriversField,
                NUMBER_OF_DRIVERS_VALUE_UNLIMITED,
                null,
                null,
                mergeFieldIds(
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_1).allFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_2).allFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_3).allFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_4).allFields(),
                        DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_5).allFields()
                )
        );

        // The title rules target driver 1 only, because the other sub-forms keep the numbered
        // titles set when they were built.
        DriverFieldIdsHolder holder = DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_1);
        Map<String, String> toTitles = getTitlesForDriver(holder);
        Map<String, String> toExpandedTitles = getExpandedTitlesForDriver(holder, FIRST_DRIVER_NUMBER);

        // With one driver, driver 1's sub-form title is cleared, and its expanded titles become
        // the plain, unnumbered titles.
        FormActions.Condition singleDriverRule = FormActions.condition();
        singleDriverRule.when("number_of_drivers", NUMBER_OF_DRIVERS_ID_1);
        FormActions.Branch singleDriverActions = singleDriverRule.then();
        singleDriverActions.actions.add(new ChangeFormTitleAction(holder.fioId, ""));
        singleDriverActions.actions.add(new ChangeFieldExpandedTitleAction(toTitles));
        singleDriverActions.owner.bind(numberDriversField, "value-changed");

        // With any other selection, including unlimited, the sub-form is titled as driver 1 and
        // the numbered expanded titles come back.
        FormActions.Condition severalDriversRule = FormActions.condition();
        severalDriversRule.whenNot("number_of_drivers", NUMBER_OF_DRIVERS_ID_1);
        FormActions.Branch severalDriversActions = severalDriversRule.then();
        severalDriversActions.actions.add(new ChangeFormTitleAction(holder.fioId, getContext().getString(R.string.tisdk_driver_title_format, FIRST_DRIVER_NUMBER)));
        severalDriversActions.actions.add(new ChangeFieldExpandedTitleAction(toExpandedTitles));
        severalDriversActions.owner.bind(numberDriversField, "value-changed");

        return numberDriversField;
    }

    /**
     * Captures a driver from the given form as a suggestion, or returns null when the name fails
     * Subject.validateFio. The name is split into three parts passed positionally. Each other
     * value is kept only if its field validates and is otherwise null, so a partly valid driver is
     * still captured.
     */
    private SubjectSuggest getSubjectSuggest(DriverFieldIdsHolder holder, DriversForm form) {
        FioField fioField = (FioField) form.getStringField(holder.fioId);
        String fio = fioField.getValue();
        if (!Subject.Companion.validateFio(fio)) {
            return null;
        }

        String[] names = Subject.Companion.splitFio(fio);

        StringSmartField driverLicenseNumberField = form.getStringField(holder.seriesNumberLicenseId);
        DateSmartField firstDriverLicenseYearField = form.getDateField(holder.yearIssueFirstId);
        DateSmartField driverLicenseIssuedDateField = form.getDateField(holder.issueDateLicenseId);
        DateSmartField birthDateField = form.getDateField(holder.birthDateId);

        Date birthDate = birthDateField.validate() ? birthDateField.getValue() : null;
        Date driverLicenseIssuedDate = driverLicenseIssuedDateField.validate() ? driverLicenseIssuedDateField.getValue() : null;
        Date firstDriverLicenseYear = firstDriverLicenseYearField.validate() ? firstDriverLicenseYearField.getValue() : null;
        String driverLicenseNumber = driverLicenseNumberField.validate() ? driverLicenseNumberField.getValue() : null;

        return new SubjectSuggest(names[0], names[1], names[2], form.getGender(holder.fioId))
                .setBirthDate(birthDate)
                .setDriverLicenseSeriesNumber(driverLicenseNumber)
                .setDriverLicenseIssueDate(driverLicenseIssuedDate)
                .setFirstDriverLicenseYear(firstDriverLicenseYear);
    }

    /**
     * Clears the driver's five data fields in the given form. It then flags a reset on the input
     * service whose id the name field carries, looked up through this group's parent, which must
     * be a Form. When no info exists for that id, for example a null service id, nothing is
     * flagged.
     */
    private void clearFields(DriverFieldIdsHolder holder, DriversForm form) {
        form.getStringField(holder.seriesNumberLicenseId).clear();

        form.getDateField(holder.yearIssueFirstId).clear();
        form.getDateField(holder.issueDateLicenseId).clear();
        form.getDateField(holder.birthDateId).clear();

        FormField<?> fioField = form.getStringField(holder.fioId);
        fioField.clear();

        InputServiceInfo inputServiceInfo = ((Form) getParent()).getInputServiceInfoMap().get(fioField.getInfo().inputServiceId);
        if (inputServiceInfo != null) {
            inputServiceInfo.resetRequested = true;
        }
    }

    /**
     * Builds a contact suggestion and fills its empty data from the first captured driver with the
     * same name.
     */
    private SubjectSuggest createContactSuggest(Contact contact) {
        SubjectSuggest contactSuggest = new SubjectSuggest(contact);
        for (SubjectSuggest deletedDriverSuggest : deletedDrivers) {
            if (checkSameDriver(deletedDriverSuggest, contactSuggest)) {
                mergeDriverData(contactSuggest, deletedDriverSuggest);
                break;
            }
        }
        return contactSuggest;
    }

    /**
     * Copies only the values that actualValue lacks. For example, a contact with a birth date but
     * no licence keeps its own birth date and takes the series, issue date and first year from
     * deletedValue. Names and gender are not touched.
     */
    private void mergeDriverData(SubjectSuggest actualValue, SubjectSuggest deletedValue) {
        if (actualValue.getBirthDate() == null) {
            actualValue.setBirthDate(deletedValue.getBirthDate());
        }
        if (actualValue.getDriverLicenseIssueDate() == null) {
            actualValue.setDriverLicenseIssueDate(deletedValue.getDriverLicenseIssueDate());
        }
        if (actualValue.getDriverLicenseSeriesNumber() == null) {
            actualValue.setDriverLicenseSeriesNumber(deletedValue.getDriverLicenseSeriesNumber());
        }
        if (actualValue.getFirstDriverLicenseYear() == null) {
            actualValue.setFirstDriverLicenseYear(deletedValue.getFirstDriverLicenseYear());
        }
    }

    private boolean checkSameDriver(Subject driver, Subject driver1) {
        return StringUtilsKt.equals(driver.getFirstName(), driver1.getFirstName())
                && StringUtilsKt.equals(driver.getLastName(), driver1.getLastName())
                && StringUtilsKt.equals(driver.getMiddleName(), driver1.getMiddleName());
    }

    /**
     * Concatenates the id collections in argument order, keeping duplicates. Every argument must
     * be non-null; callers pass null straight to selectDriversNumber and never through here.
     */
    @SafeVarargs
    private final Collection<String> mergeFieldIds(final Collection<String>... fieldIds) {
        Collection<String> ids = new ArrayList<>();
        for (Collection<String> fieldIdCollection : fieldIds) {
            ids.addAll(fieldIdCollection);
        }
        return ids;
    }

    /**
     * Registers one rule for a selector value. A null collection skips its step. Showing runs
     * first, then marking meaningful, then hiding and unmarking the rest. The hiding step sets
     * both hidden and non-meaningful, so leftover values of dropped drivers stop counting.
     */
    private void selectDriversNumber(FormField<?> field,
                                     String numberStringValue,
                                     Collection<String> initial,
                                     Collection<String> meaningful,
                                     Collection<String> invisibleMeaningful) {

        FormActions.Condition builder = FormActions.condition();
        builder.when("number_of_drivers", numberStringValue);
        FormActions.Branch actions = builder.then();
        if (initial != null) {
            actions.setHidden(initial, false);
        }
        if (meaningful != null) {
            actions.setMeaningful(meaningful, true);
        }
        if (invisibleMeaningful != null) {
            actions.setHidden(invisibleMeaningful, true);
            actions.setMeaningful(invisibleMeaningful, false);
        }
        actions.owner.bind(field, "value-changed");
    }

    @Override
    public void updateFormWith(Form form, Form.FieldUpdater settings) {
        // The incoming form must be a DriversForm.
        DriversForm driverForm = (DriversForm) form;

        // The incoming captured list is adopted only while this one is empty. Once this form holds
        // captured drivers, the incoming list is ignored.
        if (deletedDrivers.size() == 0) {
            deletedDrivers.addAll(driverForm.deletedDrivers);
        }

        SimpleListSmartField numberDriversFrom = (SimpleListSmartField) form.findFieldById(0, "number_of_drivers");
        ListItem fromDriversNumberItem = numberDriversFrom.getValue();
        SimpleListSmartField numberDriversTo = (SimpleListSmartField) findFieldById(0, "number_of_drivers");
        ListItem toDriversNumberItem = numberDriversTo.getValue();

        // Without a selection on either side there is no count to compare, so the state is copied
        // with nothing captured.
        if (toDriversNumberItem == null || fromDriversNumberItem == null) {
            super.updateFormWith(form, settings);
            return;
        }

        int to;
        try {
            // A value that isn't an integer becomes 0, the same count as the unlimited item "0".
            to = Integer.parseInt(toDriversNumberItem.parameterValue);
        } catch (NumberFormatException pe) {
            to = 0;
        }
        int current;
        try {
            current = Integer.parseInt(fromDriversNumberItem.parameterValue);
        } catch (NumberFormatException pe) {
            current = 0;
        }

        // When the incoming count is lower, each driver from that count up to this form's count is
        // read from the incoming form, stored or merged, and cleared there before the copy. For
        // example, if the incoming form selects 2 and this form 4, indexes 2 and 3 (drivers 3 and
        // 4) are captured. If the incoming form selects unlimited (0) and this form 3, drivers 1
        // to 3 are captured.
        if (current < to) {
            for (int i = current; i < to; i++) {
                DriverFieldIdsHolder holder = DRIVER_HOLDERS.get(i);
                SubjectSuggest driverSuggest = getSubjectSuggest(holder, driverForm);

                if (driverSuggest != null) {
                    boolean add = true;

                    for (SubjectSuggest deletedDriverSuggest : deletedDrivers) {
                        if (checkSameDriver(deletedDriverSuggest, driverSuggest)) {
                            // Same name already stored: the stored entry gains any values it
                            // lacked from the new capture, and no duplicate is added.
                            mergeDriverData(deletedDriverSuggest, driverSuggest);
                            add = false;
                            break;
                        }
                    }
                    if (add) {
                        deletedDrivers.add(driverSuggest);
                    }
                }
                // Cleared even when the name was invalid and nothing was captured.
                clearFields(holder, driverForm);
            }
        }

        super.updateFormWith(form, settings);
    }

    @Override
    public void onUpdateSuggestsRequired(FioField fioField) {
        // Recomputed on every request, so changes to the owner, insurer or captured drivers show
        // up at the next request. The list may be null.
        fioField.setSubjectSuggests(getSubjectSuggests());
    }

    /**
     * Collects the owner, then the insurer unless it has the owner's name, then every captured
     * driver whose name matches neither. Suggestions matching a name already entered in a filled
     * slot are then removed. Returns null when nothing was collected; if filtering removes
     * everything, an empty list is returned instead.
     */
    private List<SubjectSuggest> getSubjectSuggests() {
        List<SubjectSuggest> suggests = new ArrayList<>();
        if (this.owner != null) {
            suggests.add(createContactSuggest(this.owner));
        }
        if (this.insurer != null) {
            if (this.owner == null || !checkSameDriver(this.owner, this.insurer)) {
                suggests.add(createContactSuggest(this.insurer));
            }
        }

        for (SubjectSuggest deletedDriverSuggest : this.deletedDrivers) {
            if (this.owner != null && checkSameDriver(deletedDriverSuggest, this.owner)) {
                continue;
            }
            if (this.insurer != null && checkSameDriver(deletedDriverSuggest, this.insurer)) {
                continue;
            }
            suggests.add(deletedDriverSuggest);
        }

        if (suggests.size() > 0) {
            filter(suggests);
        } else {
            return null;
        }
        return suggests;
    }

    /**
     * Walks forward from the given field through the expanded presence order and returns the first
     * field whose value is null, or null when none remains. A field that already has a value, such
     * as a date just filled from a suggestion, is skipped.
     */
    private FormField findNextEmptyField(FormField oldField) {
        FormField tmpField = getNextTo(oldField, getFieldsPresenceExpanded());
        while (tmpField != null) {
            if (tmpField.getValue() == null) {
                return tmpField;
            }
            tmpField = getNextTo(tmpField, getFieldsPresenceExpanded());
        }

        return null;
    }

    private void filter(List<SubjectSuggest> suggests) {
        Iterator<SubjectSuggest> iterator = suggests.iterator();
        // The iterator is used so entries can be removed while walking the list.
        while (iterator.hasNext()) {
            SubjectSuggest suggest = iterator.next();
            for (int i = 0; i < DRIVER_HOLDERS.size(); i++) {
                if (checkSameDriver(suggest, DRIVER_HOLDERS.get(i))) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Maps the picked name field to its driver by parameter key; unknown keys are ignored. The
     * suggestion's data is copied into that driver's fields, and focus then moves to the next
     * empty field when the field manager can navigate.
     */
    @Override
    public void onSubjectSuggestPicked(SubjectSuggest subjectSuggest, FioField fioField) {
        DriverFieldIdsHolder holder;
        switch (fioField.getParameterKey()) {
            case "fio_driver1":
                holder = DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_1);
                break;
            case "fio_driver2":
                holder = DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_2);
                break;
            case "fio_driver3":
                holder = DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_3);
                break;
            case "fio_driver4":
                holder = DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_4);
                break;
            case "fio_driver5":
                holder = DRIVER_HOLDERS.get(INDEX_DRIVER_HOLDER_5);
                break;
            default:
                holder = null;
        }

        if (holder != null) {
            updateDriverValues(holder, subjectSuggest);
            FieldManager fieldManager = fioField.getManager();

            if (fieldManager instanceof FieldNavigator) {
                FormField oldField = getStringField(holder.fioId);
                FormField dateField = findNextEmptyField(oldField);
                if (dateField != null) {
                    ((FieldNavigator) fieldManager).focusField(dateField, false);
                }
            }
        }
    }

    /**
     * Writes only non-null values, so data already in the form is kept wherever the suggestion has
     * a gap. The name is not written here.
     */
    private void updateDriverValues(DriverFieldIdsHolder holder, SubjectSuggest subjectSuggest) {
        if(subjectSuggest.getBirthDate() != null)
            getDateField(holder.birthDateId).updateValue(subjectSuggest.getBirthDate());
        if(subjectSuggest.getDriverLicenseIssueDate() != null)
            getDateField(holder.issueDateLicenseId).updateValue(subjectSuggest.getDriverLicenseIssueDate());
        if(subjectSuggest.getDriverLicenseSeriesNumber() != null)
            getStringField(holder.seriesNumberLicenseId).updateValue(subjectSuggest.getDriverLicenseSeriesNumber());
        if(subjectSuggest.getFirstDriverLicenseYear() != null)
            getDateField(holder.yearIssueFirstId).updateValue(subjectSuggest.getFirstDriverLicenseYear());
    }

    /**
     * Each cast assumes the id names a field of that type.
     */
    private SimpleListSmartField getNumberDriversField() {
        return (SimpleListSmartField) findFieldById(0, "number_of_drivers");
    }

    private StringSmartField getStringField(String fieldId) {
        return (StringSmartField) findFieldById(0, fieldId);
    }

    private DateSmartField getDateField(String fieldId) {
        return (DateSmartField) findFieldById(0, fieldId);
    }

    /**
     * Only stores the contacts. Name fields see them at their next suggestion request or during
     * restoreForm.
     */
    public void updateSuggests(Contact owner, Insurer insurer) {
        this.owner = owner;
        this.insurer = insurer;
    }

    /**
     * Fills the attribute format with the attribute's title and the driver number, for example the
     * name title and 2.
     */
    private String getExpandedTitleForAttribute(int driverNumber, int attribute) {
        Context context = getContext();
        return context.getString(R.string.tisdk_driver_attribute, context.getString(attribute), driverNumber);
    }

    /**
     * Maps each of the five data field ids to its numbered expanded title; the scan button has no
     * entry.
     */
    private Map<String, String> getExpandedTitlesForDriver(DriverFieldIdsHolder holder, int number) {
        Map<String, String> titles = new HashMap<>();
        titles.put(holder.birthDateId, getExpandedTitleForAttribute(number, R.string.tisdk_driver_birth_title));
        titles.put(holder.seriesNumberLicenseId, getExpandedTitleForAttribute(number, R.string.tisdk_number_driver_license_title));
        titles.put(holder.issueDateLicenseId, getExpandedTitleForAttribute(number, R.string.tisdk_issue_driver_license_title));
        titles.put(holder.fioId, getExpandedTitleForAttribute(number, R.string.tisdk_driver_fio_title));
        titles.put(holder.yearIssueFirstId, getExpandedTitleForAttribute(number, R.string.tisdk_first_issue_driver_title));
        return titles;
    }

    /**
     * Same five ids as the numbered map, but with plain titles, used when only one driver is
     * selected.
     */
    private Map<String, String> getTitlesForDriver(DriverFieldIdsHolder holder) {
        Context context = getContext();
        Map<String, String> titles = new HashMap<>();
        titles.put(holder.birthDateId, context.getString(R.string.tisdk_driver_birth_title));
        titles.put(holder.seriesNumberLicenseId, context.getString(R.string.tisdk_number_driver_license_title));
        titles.put(holder.issueDateLicenseId, context.getString(R.string.tisdk_issue_driver_license_title));
        titles.put(holder.fioId, context.getString(R.string.tisdk_driver_fio_title));
        titles.put(holder.yearIssueFirstId, context.getString(R.string.tisdk_first_issue_driver_title));
        return titles;
    }

    /**
     * The scan button's value is the driver's name field id. It links to the name, series, issue
     * date and birth date fields, but not to the first-year field. The button is hidden and never
     * meaningful, since meaningfulFields leaves it out.
     */
    private InputServiceSmartField buildScanField(DriverFieldIdsHolder holder) {
        InputServiceSmartField scanDriverField = new InputServiceSmartField();
        scanDriverField.setParameterKey(holder.scanBtnId);
        scanDriverField.setMeaningful(false);
        scanDriverField.setVisible(false);
        scanDriverField.customTitle = getContext().getString(R.string.tisdk_driver_scan_btn);
        scanDriverField.setTitle(getContext().getString(R.string.tisdk_driver_scan_title));

        scanDriverField.updateValue(holder.fioId);
        scanDriverField.addValidator(new LinkedFieldValidator(holder.fioId));
        scanDriverField.addValidator(new LinkedFieldValidator(holder.seriesNumberLicenseId));
        scanDriverField.addValidator(new LinkedFieldValidator(holder.issueDateLicenseId));
        scanDriverField.addValidator(new LinkedFieldValidator(holder.birthDateId));
        return scanDriverField;
    }

    /**
     * The field is a SeriesNumberLicenseField, which is the type SeriesNumberValidator casts each
     * licence field to when comparing drivers.
     */
    private FormField<?> buildSeriesNumberLicenseField(int number, String fieldId, String serviceId) {
        FormField<String> serieNumberField = new SeriesNumberLicenseField(getContext());
        serieNumberField.setParameterKey(fieldId);
        serieNumberField.setMeaningful(false);
        serieNumberField.setVisible(false);
        serieNumberField.setTitle(getContext().getString(R.string.tisdk_number_driver_license_title));
        serieNumberField.setExpandedTitle(getExpandedTitleForAttribute(number, R.string.tisdk_number_driver_license_title));
        serieNumberField.getInfo().inputServiceId = serviceId;
        serieNumberField.addValidator(new SeriesNumberValidator());
        return serieNumberField;
    }

    /**
     * The callers pass the issue date id before the birth date id, while the validator constructor
     * takes the birth date first; the arguments are swapped accordingly.
     */
    private FormField<?> buildYearFirstIssueField(int driverNumber, String fieldId, String issueDateFieldId, String birthDateFieldId) {
        InsuranceDateSmartField firstIssueDateSeries = new InsuranceDateSmartField();
        firstIssueDateSeries.setParameterKey(fieldId);
        firstIssueDateSeries.setMeaningful(false);
        firstIssueDateSeries.setVisible(false);
        firstIssueDateSeries.setTitle(getContext().getString(R.string.tisdk_first_issue_driver_title));
        firstIssueDateSeries.setExpandedTitle(getExpandedTitleForAttribute(driverNumber, R.string.tisdk_first_issue_driver_title));
        firstIssueDateSeries.setPlaceholder(getContext().getString(R.string.tisdk_first_issue_driver_placeholder));
        firstIssueDateSeries.setDescription(getContext().getString(R.string.tisdk_first_issue_driver_description));
        firstIssueDateSeries.getInfo().required = true;
        firstIssueDateSeries.getInfo().inputType = 3;
        firstIssueDateSeries.getInfo().type = "date";
        firstIssueDateSeries.getInfo().mask.setRawMask(getContext().getString(R.string.tisdk_first_issue_driver_mask));
        // The same resource string serves as both the input mask and the date format.
        firstIssueDateSeries.setDateFormat(getContext().getString(R.string.tisdk_first_issue_driver_mask));
        firstIssueDateSeries.getInfo().mask.setTerminated(true);
        firstIssueDateSeries.addValidator(new FirstYearIssueLicenseValidator(birthDateFieldId, issueDateFieldId));
        return firstIssueDateSeries;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state goes first, then owner, insurer, the count and each captured suggestion. The
        // Parcel constructor reads them back in that order.
        super.writeToParcel(dest, flags);
        dest.writeSerializable(owner);
        dest.writeSerializable(insurer);
        dest.writeInt(deletedDrivers.size());
        for(SubjectSuggest suggest : deletedDrivers) {
            dest.writeSerializable(suggest);
        }
    }

    public static final Parcelable.Creator<DriversForm> CREATOR = new Creator<DriversForm>() {
        @Override
        public DriversForm createFromParcel(Parcel source) {
            return new DriversForm(source);
        }

        @Override
        public DriversForm[] newArray(int size) {
            return new DriversForm[size];
        }
    };

    /**
     * Reads base state before this class's fields, matching writeToParcel. The suggest callback is
     * not in the parcel, so it is re-attached to all five name fields; a missing field is skipped.
     */
    public DriversForm(Parcel source) {
        super(source);
        setUuid(FORM_ID);
        this.owner = (Contact) source.readSerializable();
        this.insurer = (Contact) source.readSerializable();
        int size = source.readInt();
        for(int i = 0; i < size; i++) {
            this.deletedDrivers.add((SubjectSuggest) source.readSerializable());
        }
        updateSuggestCallback("fio_driver1");
        updateSuggestCallback("fio_driver2");
        updateSuggestCallback("fio_driver3");
        updateSuggestCallback("fio_driver4");
        updateSuggestCallback("fio_driver5");
    }

    /**
     * Order is fixed: the selector sub-form is added first, then drivers 1 to 5 in list order.
     * Expanded presence uses a plain FieldValidator and collapsed presence uses
     * FieldsPresence.Collapsed; every sub-form shares both.
     */
    public DriversForm(Context context,
                       FormSettings settings,
                       FieldFactory factory,
                       Map<String, LayoutToken> tokens) {
        super(factory);
        setUuid(FORM_ID);
        setContext(context);
        setFieldSupplements(settings);
        setFieldsPresenceExpanded(new FieldValidator());
        setFieldsPresenceCollapsed(new FieldsPresence.Collapsed());

        Form numberDriversForm = new Form(getSmartFieldFactory());
        numberDriversForm.setContext(getContext());
        numberDriversForm.setFieldSupplements(getFieldSupplements());
        numberDriversForm.setFieldsPresenceExpanded(getFieldsPresenceExpanded());
        numberDriversForm.setFieldsPresenceCollapsed(getFieldsPresenceCollapsed());
        addRow(numberDriversForm, tokens, buildNumberDriversField(), true);
        addForm(numberDriversForm);

        InsuranceInputServiceInfo.Info[] driverLicenseInputInfo = null;
        // When scan info exists it must supply exactly one licence input per holder, or
        // checkArgument throws IllegalArgumentException. Driver i then uses entry i's identifier
        // as its service id.
        InsuranceInputServiceInfo serviceInfo = ServiceLocator.Companion.instance().getScanFactory().insuranceInputServiceInfo();
        if (serviceInfo != null) {
            driverLicenseInputInfo = serviceInfo.getDriverLicenseInputInfo();
            Preconditions.checkArgument(DRIVER_HOLDERS.size() == driverLicenseInputInfo.length);
        }

        for(int i = 0; i < DriversForm.DRIVER_HOLDERS.size(); i++) {
            buildDriverFields(i+1, tokens, DRIVER_HOLDERS.get(i), driverLicenseInputInfo == null ? null : driverLicenseInputInfo[i].identifier);
        }
    }

    /**
     * Sets this group as the suggest callback of the named name field when it is found.
     */
    private void updateSuggestCallback(final String parameterKey) {
        FioField formField = (FioField)findFieldById(0, parameterKey);
        if(formField != null) formField.setSuggestCallback(this);
    }

    /**
     * With validate set, the view is validated and an invalid form throws IllegalStateException.
     * No selection gives Drivers(null), and unlimited gives the no-argument Drivers. A count from
     * 1 to 5 gives that many drivers read from the first holders, and any other key throws.
     */
    public Drivers getDrivers(boolean validate) {
        if (validate) {
            validateAndUpdateView();
            if (!isFormValid()) {
                throw new IllegalStateException();
            }
        }

        SimpleListSmartField numberField = getNumberDriversField();
        ListItem item = numberField.getValue();
        if(item == null) return new Drivers(null);

        List<Subject> result = new ArrayList<>();
        int count;
        switch(item.key) {
            case NUMBER_OF_DRIVERS_ID_UNLIMITED :
                return new Drivers();
            case NUMBER_OF_DRIVERS_ID_1:
                count = 1;
                break;
            case NUMBER_OF_DRIVERS_ID_2:
                count = 2;
                break;
            case NUMBER_OF_DRIVERS_ID_3:
                count = 3;
                break;
            case NUMBER_OF_DRIVERS_ID_4:
                count = 4;
                break;
            case NUMBER_OF_DRIVERS_ID_5:
                count = 5;
                break;
            default:
                throw new IllegalStateException();
        }

        for(int i = 0; i < count && i < DRIVER_HOLDERS.size(); i++) {
            // The index given to Driver is i + 3, so driver 1 gets 3 and driver 5 gets 7.
            result.add(getDriver(i + 3, DRIVER_HOLDERS.get(i)));
        }

        return new Drivers(result.toArray(new Driver[result.size()]));
    }

    /**
     * Returns null when the field is missing or has no gender; otherwise the string is mapped
     * through Gender.fromValue.
     */
    private Subject.Gender getGender(String fioFieldId) {
        FioField fieldFio = (FioField) findFieldById(0, fioFieldId);
        String genderStr = fieldFio != null ? fieldFio.getGender() : null;
        return genderStr != null ? Subject.Gender.Companion.fromValue(genderStr) : null;
    }

    /**
     * The series number is taken from the field's parameter value rather than its displayed value.
     */
    private Driver getDriver(final int index, final DriverFieldIdsHolder holder) {
        return new Driver(index,
                getStringField(holder.fioId).getValue(),
                getDateField(holder.birthDateId).getValue(),
                getGender(holder.fioId),
                (String) getStringField(holder.seriesNumberLicenseId).getParameterValue(),
                getDateField(holder.issueDateLicenseId).getValue(),
                getDateField(holder.yearIssueFirstId).getValue()
        );
    }

    /**
     * Reverses getDrivers. Multiple drivers selects "0". An array of 1 to 5 selects that count,
     * and a longer array throws. A null or empty array without the multiple flag returns with
     * nothing changed.
     */
    public void restoreForm(Drivers drivers) {
        SimpleListSmartField numberDriversField = getNumberDriversField();

        String currentDrivers;
        if(drivers.isMultiple()) {
            currentDrivers = NUMBER_OF_DRIVERS_ID_UNLIMITED;
        } else if(drivers.getDrivers() != null && drivers.getDrivers().length > 0) {
            switch (drivers.getDrivers().length) {
                case 1: currentDrivers = NUMBER_OF_DRIVERS_ID_1; break;
                case 2: currentDrivers = NUMBER_OF_DRIVERS_ID_2; break;
                case 3: currentDrivers = NUMBER_OF_DRIVERS_ID_3; break;
                case 4: currentDrivers = NUMBER_OF_DRIVERS_ID_4; break;
                case 5: currentDrivers = NUMBER_OF_DRIVERS_ID_5; break;
                default:
                    throw new IllegalStateException("Invalid drivers count");
            }
        } else {
            return;
        }

        // Selects the list item whose key matches, so the bound visibility and title rules see a
        // value change.
        for(ListItem item : numberDriversField.getItems()) {
            if(StringUtilsKt.equals(currentDrivers, item.key)) {
                numberDriversField.updateValue(item);
                break;
            }
        }

        InsuranceInputServiceInfo.Info[] inputInfo = null;
        InsuranceInputServiceInfo scanInfo = ServiceLocator.Companion.instance().getScanFactory().insuranceInputServiceInfo();
        if(scanInfo != null) {
            inputInfo = scanInfo.getDriverLicenseInputInfo();
        }
        Subject[] driversInfo = drivers.getDrivers();
        if(driversInfo != null) {
            for(int i = 0; i < driversInfo.length; i++) {
                Subject driver = driversInfo[i];
                DriverFieldIdsHolder holder = DRIVER_HOLDERS.get(i);
                // Data values are copied through updateDriverValues, which skips nulls. The name
                // is restored separately with its gender, and suggestions are recomputed after
                // each driver.
                updateDriverValues(holder, new SubjectSuggest(driver));
                if(driver.getFio() != null) {
                    FioField fioField = (FioField)getStringField(holder.fioId);
                    fioField.restoreFio(driver.getFio(), driver.getGender());
                    fioField.setSubjectSuggests(getSubjectSuggests());
                }

                // Runs only when scan info exists and the driver has a name, birth date, series or
                // issue date. The licence casts are reached only when both name and birth date are
                // null, and then the licence must be a FullDriverLicense.
                if(inputInfo != null &&
                        (driver.getFio() != null ||
                                driver.getBirthDate() != null ||
                                ((FullDriverLicense) driver.getDriverLicense()).getSeriesNumber() != null ||
                                ((FullDriverLicense) driver.getDriverLicense()).getIssueDate() != null)) {

                    Form form = getStringField(holder.fioId).getForm();
                    InputServiceInfo inputServiceInfo = form.getInputServiceInfoMap().get(inputInfo[i].identifier);
                    if(inputServiceInfo != null) {
                        // Keeps that driver's input connector from starting on its own, since data
                        // is already present.
                        form.setInputConnectorShouldStart(inputServiceInfo.identifier, false);
                    }
                    // Makes all five data fields visible, including those the selector rule left
                    // hidden for non-expanded drivers.
                    for(String filedId : holder.meaningfulFields()) {
                        findFieldById(0, filedId).setVisible(true);
                    }
                }
            }
        }

        // Refreshes the short view of every visible base field once all values are in place.
        for(FormField field : getBaseFields()) {
            if(field.isVisible()) field.updateShortView(true);
        }
    }

    /**
     * Holds the six field ids of one driver. The public constructor leaves expanded false; the
     * private one is used by DRIVER_HOLDERS to set it.
     */
    public static class DriverFieldIdsHolder {
        public final String fioId;
        public final String birthDateId;
        public final String scanBtnId;
        public final String seriesNumberLicenseId;
        public final String issueDateLicenseId;
        public final String yearIssueFirstId;
        public final boolean expanded;

        public DriverFieldIdsHolder(final String fioId, final String birthDateId, final String scanBtnId, final String seriesNumberLicenseId, final String issueDateLicenseId, final String yearIssueFirstId) {
            this(fioId, birthDateId, scanBtnId, seriesNumberLicenseId, issueDateLicenseId, yearIssueFirstId, false);
        }

        private DriverFieldIdsHolder(final String fioId, final String birthDateId, final String scanBtnId, final String seriesNumberLicenseId, final String issueDateLicenseId, final String yearIssueFirstId, final boolean initialVisibility) {
            this.fioId = fioId;
            this.birthDateId = birthDateId;
            this.scanBtnId = scanBtnId;
            this.seriesNumberLicenseId = seriesNumberLicenseId;
            this.issueDateLicenseId = issueDateLicenseId;
            this.yearIssueFirstId = yearIssueFirstId;
            this.expanded = initialVisibility;
        }

        /**
         * The five data ids plus the scan button id when scanning is enabled. The scan check runs
         * at call time.
         */
        private Collection<String> allFields() {
            List<String> fields = new ArrayList<>(Arrays.asList(fioId, birthDateId, seriesNumberLicenseId, issueDateLicenseId, yearIssueFirstId));
            if (ServiceLocator.Companion.instance().getScanFactory().isEnabled()) fields.add(scanBtnId);
            return fields;
        }

        /**
         * Expanded drivers show everything at first. The others show only the first-year field,
         * plus the scan button when scanning is enabled.
         */
        private Collection<String> initialFields() {
            if (expanded) {
                return allFields();
            }

            List<String> fields = new ArrayList<>(Collections.singletonList(yearIssueFirstId));
            if (ServiceLocator.Companion.instance().getScanFactory().isEnabled()) fields.add(scanBtnId);
            return fields;
        }

        /**
         * The scan button is left out, so the selector rules never make it meaningful.
         */
        private Collection<String> meaningfulFields() {
            return Arrays.asList(fioId, birthDateId, seriesNumberLicenseId, issueDateLicenseId, yearIssueFirstId);
        }
    }
}
