/*
 * Builds an insurance-conditions form with five rows: the insurant's email, the policy effective
 * date, the policy expiration date, and a diagnostic-card number and expiration date. The
 * constructor creates each field and adds it as a row through SmartFormUtils.
 * getInsuranceConditions can validate first, then reads the values back by parameter key into an
 * InsuranceConditions. restoreForm writes those values back into the fields. Three nested
 * validators are stateless and Parcelable, so they can travel with the form when it is parcelled.
 */
package ru.tinkoff.tisdk.fq.smartfield;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ru.talrifen.cards.FieldValidator;
import ru.talrifen.cards.FieldsPresence;
import ru.talrifen.cards.FieldFactory;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.FormSettings;
import ru.talrifen.cards.Form;
import ru.talrifen.cards.SuggestInfo;
import ru.talrifen.cards.SuggestItem;
import ru.tinkoff.core.smartfields.fields.DateSmartField;
import ru.tinkoff.core.smartfields.fields.StringSmartField;
import ru.tinkoff.tcscore.smartfields.api.fields.PreqStringSmartField;
import ru.tinkoff.tisdk.InsuranceConditions;
import ru.tinkoff.tisdk.R;
import ru.tinkoff.tisdk.common.ui.smartfield.SmartFormUtils;
import ru.tinkoff.tisdk.common.ui.smartfield.field.InsuranceDateSmartField;
import ru.tinkoff.tisdk.common.ui.view.LayoutToken;
import ru.tinkoff.tisdk.fq.smartfield.effectivedate.EffectiveField;
import ru.tinkoff.tisdk.fq.smartfield.email.EmailField;
import ru.tinkoff.tisdk.subject.Contact;

/**
 * Форма с условиями страхования и данными Контакта
 */
public class ConditionsForm extends Form {

    /**
     * Generated once when the class is loaded, so every instance in one process shares this id,
     * but a new process gets a different one.
     */
    public static final String FORM_ID = UUID.randomUUID().toString();

    /**
     * Собрать форму из полей условий страхования.
     * @param context Контекст Android, необходимый для доступа к ресурсам
     * @param layouts Раскладки строк формы
     */
    public ConditionsForm(Context context, FormSettings settings, FieldFactory formContext, Map<String, LayoutToken> layouts) {
        // The field builders below call getContext(), so setContext must run before the first
        // addRow call.
        super(formContext);
        setUuid(FORM_ID);
        setContext(context);
        setFieldSupplements(settings);
        setFieldsPresenceExpanded(new FieldValidator());
        setFieldsPresenceCollapsed(new FieldsPresence.Collapsed());

        // Only the email row is added with isHead set to true; the other four rows go through the
        // two-argument overload.
        addRow(layouts, buildEmailField(), true);
        addRow(layouts, buildEffectiveDateField());
        addRow(layouts, buildExpirationDateField());
        addRow(layouts, buildDCNumberField());
        addRow(layouts, buildDCExpirationDateField());
    }

    /**
     * Добавить обычную строку
     */
    private void addRow(Map<String, LayoutToken> layouts, FormField<?> field) {
        // Delegates with isHead false.
        addRow(layouts, field, false);
    }

    /**
     * Builds the diagnostic-card expiration date field. It starts hidden and not meaningful, yet
     * it is marked required.
     */
    private FormField<?> buildDCExpirationDateField() {
        final FormField<Date> field = new InsuranceDateSmartField();
        field.setParameterKey("dc_techInspExpirationDate");
        field.setMeaningful(false);
        field.setVisible(false);
        field.setTitle(getContext().getString(R.string.tisdk_option_dc_expiration_title));
        field.setPlaceholder(getContext().getString(R.string.tisdk_option_dc_expiration_placeholder));
        field.setDescription(getContext().getString(R.string.tisdk_option_dc_expiration_description));
        // The required flag is set even though the field starts hidden; whether it takes part in
        // validation depends on the Form logic that reads these flags.
        field.getInfo().required = true;
        field.getInfo().inputType = 3;
        field.getInfo().maskType = "date";
        field.getInfo().mask.setRawMask(getContext().getString(R.string.tisdk_option_dc_expiration_mask));
        field.getInfo().mask.setTerminated(true);

        // The validator compares this date with the effective-date field of the same form, so its
        // result changes when the effective date changes.
        field.addValidator(new DCExpirationDateValidator());

        return field;
    }

    /**
     * Builds the diagnostic-card number field. Like the card expiration date, it starts hidden and
     * not meaningful. Its meaningful flag later chooses which InsuranceConditions constructor
     * getInsuranceConditions uses.
     */
    private FormField<?> buildDCNumberField() {
        final FormField<String> field = new PreqStringSmartField();
        field.setParameterKey("dc_techInspNumber");
        field.setMeaningful(false);
        field.setVisible(false);
        field.setTitle(getContext().getString(R.string.tisdk_option_dc_number_title));
        field.setPlaceholder(getContext().getString(R.string.tisdk_option_dc_number_placeholder));
        field.setDescription(getContext().getString(R.string.tisdk_option_dc_number_description));
        field.getInfo().required = true;
        field.getInfo().inputType = 2;
        field.getInfo().maskType = "custom";
        field.getInfo().mask.setRawMask(getContext().getString(R.string.tisdk_option_dc_number_mask));
        field.getInfo().mask.setTerminated(true);

        field.addValidator(new DCNumberValidator());

        return field;
    }

    /**
     * Построить поле даты начала действия полиса
     */
    private FormField<?> buildEffectiveDateField() {
        final FormField<Date> field = new EffectiveField(getContext());
        // Only the suggest provider is set here; the key, title and other settings come from the
        // EffectiveField constructor.
        field.getInfo().suggestProvider = "effective_date_suggest_provider";
        return field;
    }


    /**
     * Построить поле EMail страхователя
     */
    private StringSmartField buildEmailField() {
        // The insurant email field is the one field built visible and meaningful. It has a suggest
        // list, and EmailValidator checks its value.
        final EmailField field = new EmailField();
        field.setParameterKey("email_insurant");
        field.setMeaningful(true);
        field.setVisible(true);
        field.setTitle(getContext().getString(R.string.tisdk_subject_email_title));
        field.setPlaceholder(getContext().getString(R.string.tisdk_subject_email_placeholder));
        field.setDescription(getContext().getString(R.string.tisdk_subject_email_description));
        field.getInfo().required = true;
        field.getInfo().inputType = 32;
        field.getInfo().suggestProvider = "email_suggest_provider";

        // The suggest list holds a single item whose label and value are the same string.
        final List<SuggestItem> items = new ArrayList<>();

        items.add(new SuggestItem("value", "value"));

        final SuggestInfo suggestInfo = new SuggestInfo();
        suggestInfo.items = items;
        suggestInfo.enabled = true;

        field.setSuggestInfo(suggestInfo);

        field.addValidator(new EmailValidator());

        return field;
    }

    /**
     * Builds the policy expiration date field. It is hidden, not editable and not required, so the
     * user never types into it.
     */
    private FormField<?> buildExpirationDateField() {
        final FormField<Date> field = new InsuranceDateSmartField();
        field.setParameterKey("options_expiration_date");
        field.setMeaningful(false);
        field.setVisible(false);
        field.setEditable(false);
        field.setTitle(getContext().getString(R.string.tisdk_option_expiration_date_title));
        field.setPlaceholder(getContext().getString(R.string.tisdk_option_expiration_date_placeholder));
        field.getInfo().required = false;
        field.getInfo().inputType = 3;
        field.getInfo().maskType = "date";
        field.getInfo().mask.setRawMask(getContext().getString(R.string.tisdk_option_expiration_date_mask));
        field.getInfo().mask.setTerminated(true);
        return field;
    }

    /**
     * Looks a field up by its parameter key. The cast throws ClassCastException if the field found
     * under that key is not a DateSmartField.
     */
    private DateSmartField getDCExpirationDateField() {
        return (DateSmartField) findFieldById(0, "dc_techInspExpirationDate");
    }

    /**
     * Same lookup for the card number. The cast relies on PreqStringSmartField being usable as a
     * StringSmartField.
     */
    private StringSmartField getDCNumberField() {
        return (StringSmartField) findFieldById(0, "dc_techInspNumber");
    }

    /**
     * Получить поле даты вступления полиса в силу
     */
    private DateSmartField getEffectiveDateField() {
        // The key used here is not set anywhere in this class; it must match the key that
        // EffectiveField gives itself.
        return (DateSmartField) findFieldById(0, "options_effective_date");
    }

    /**
     * Получить поле email Контакта
     */
    private StringSmartField getEmailField() {
        // Same key that buildEmailField assigns.
        return (StringSmartField) findFieldById(0, "email_insurant");
    }

    /**
     * Получить поле даты окончания действия полиса
     */
    private DateSmartField getExpirationDateField() {
        // Reads the hidden, non-editable expiration date built by buildExpirationDateField.
        return (DateSmartField) findFieldById(0, "options_expiration_date");
    }

    /**
     * Получить условия страхования
     * @param isValid флаг обязательной валидации полей
     * @exception IllegalStateException в случае если флаг валидации полей установлен и форма заполнена некорректно
     */
    public InsuranceConditions getInsuranceConditions(boolean isValid) {
        // When isValid is false, the values are returned as they stand, which may be null or
        // invalid.
        if (isValid) {
            // validateAndUpdateView runs the validators and updates the view before isFormValid
            // reads the outcome. The exception carries no message.
            validateAndUpdateView();
            if (!isFormValid()) {
                throw new IllegalStateException();
            }
        }

        // The card number field's meaningful flag decides which path runs. When it is true, the
        // five-value constructor also receives the card number and card expiration date. When it
        // is false, the three-value constructor receives only the effective date, expiration date
        // and email.
        if (getDCNumberField().isMeaningful()) {
            return new InsuranceConditions(
                    getEffectiveDateField().getValue(),
                    getExpirationDateField().getValue(),
                    getEmailField().getValue(),
                    getDCNumberField().getValue(),
                    getDCExpirationDateField().getValue()
            );
        } else {
            return new InsuranceConditions(
                    getEffectiveDateField().getValue(),
                    getExpirationDateField().getValue(),
                    getEmailField().getValue()
            );
        }
    }

    /**
     * Writes four values back into their fields. The policy expiration date is not restored by
     * this method. A null insuranceConditions throws NullPointerException on the first getter.
     */
    public void restoreForm(InsuranceConditions insuranceConditions) {
        getEffectiveDateField().updateValue(insuranceConditions.getEffectiveDate());
        getEmailField().updateValue(insuranceConditions.getEmail());
        getDCNumberField().updateValue(insuranceConditions.getNumberDC());
        getDCExpirationDateField().updateValue(insuranceConditions.getExpirationDC());
    }

    /**
     * Both addRow overloads end up here, and SmartFormUtils does the actual row placement from the
     * layouts map.
     */
    private void addRow(Map<String, LayoutToken> layouts, FormField<?> field, boolean isHead) {
        SmartFormUtils.addRowToForm(this, layouts, field, isHead);
    }

    /**
     * Used by CREATOR when the form is restored from a Parcel. super(in) reads the saved state,
     * and then the uuid is set again to this process's FORM_ID.
     */
    public ConditionsForm(Parcel in) {
        super(in);
        setUuid(FORM_ID);
    }

    /**
     * Lets Android rebuild a ConditionsForm from a Parcel. It does so through the Parcel
     * constructor above.
     */
    public static final Parcelable.Creator<ConditionsForm> CREATOR = new Parcelable.Creator<ConditionsForm>() {
        @Override
        public ConditionsForm createFromParcel(Parcel in) {
            return new ConditionsForm(in);
        }

        @Override
        public ConditionsForm[] newArray(int size) {
            return new ConditionsForm[size];
        }
    };

    /**
     * Checks the email through Contact.Companion.validateEmail. The constructor is private, so
     * only ConditionsForm and the CREATOR create instances.
     */
    public static class EmailValidator extends FieldValidator {
        private EmailValidator() {
        }

        @Override
        public boolean onValidate(FormField<?> field) {
            // The cast assumes the validator is attached only to a StringSmartField, as
            // buildEmailField does.
            return Contact.Companion.validateEmail(((StringSmartField) field).getValue());
        }

        public static final Parcelable.Creator<EmailValidator> CREATOR = new Parcelable.Creator<EmailValidator>() {
            @Override
            public EmailValidator createFromParcel(Parcel in) {
                return new EmailValidator();
            }

            @Override
            public EmailValidator[] newArray(int size) {
                return new EmailValidator[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The validator has no fields, so nothing is written, and createFromParcel simply builds a
         * new instance.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    /**
     * Checks the diagnostic-card number through InsuranceConditions.Companion.validateDC. It keeps
     * no state, so parcelling writes nothing and restoring builds a new instance.
     */
    public static class DCNumberValidator extends FieldValidator {
        private DCNumberValidator() {
        }

        @Override
        public boolean onValidate(FormField<?> field) {
            // The cast assumes the field is the PreqStringSmartField created in
            // buildDCNumberField.
            return InsuranceConditions.Companion.validateDC(((StringSmartField) field).getValue());
        }

        public static final Parcelable.Creator<DCNumberValidator> CREATOR = new Parcelable.Creator<DCNumberValidator>() {
            @Override
            public DCNumberValidator createFromParcel(Parcel in) {
                return new DCNumberValidator();
            }

            @Override
            public DCNumberValidator[] newArray(int size) {
                return new DCNumberValidator[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    /**
     * Checks the card expiration date against the policy effective date through
     * InsuranceConditions.Companion.validateExpirationDC. Like the other validators, it is
     * stateless when parcelled.
     */
    public static class DCExpirationDateValidator extends FieldValidator {
        private DCExpirationDateValidator() {
        }

        @Override
        public boolean onValidate(FormField<?> field) {
            // Reaches the effective-date field through the validated field's own form. This works
            // only while the field belongs to a form that also holds the "options_effective_date"
            // field, which must be a DateSmartField.
            DateSmartField effectiveDateField = (DateSmartField) field.getForm().findFieldById(0, "options_effective_date");
            // Passes the card expiration date first and the effective date second.
            return InsuranceConditions.Companion.validateExpirationDC(((DateSmartField) field).getValue(), effectiveDateField.getValue());
        }

        public static final Parcelable.Creator<DCExpirationDateValidator> CREATOR = new Parcelable.Creator<DCExpirationDateValidator>() {
            @Override
            public DCExpirationDateValidator createFromParcel(Parcel in) {
                return new DCExpirationDateValidator();
            }

            @Override
            public DCExpirationDateValidator[] newArray(int size) {
                return new DCExpirationDateValidator[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }
}
