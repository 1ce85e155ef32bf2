/*
 * Phone number form field whose value is either a picked contact (contact) or the typed text
 * (phoneText), with contact taking priority. The PhoneTextWatcher added in onCreateFullView drives
 * mask formatting, copies the text into phoneText, drops a picked contact once the user edits by
 * hand, and asks for contact suggestions when READ_CONTACTS is granted. onStart chooses the input
 * type from the default keyboard, restores the text or contact, and refreshes the permission hint.
 * normalizePhone trims a leading part shared with the mask, or a country prefix, to give the
 * digits used for validation, parameters and suggestion lookups. Views exist only between
 * onCreateFullView and onReleaseView, and onStart, the watcher and the permission code depend on
 * them.
 */
package ru.tinkoff.core.smartfields.fields;

import android.Manifest;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.talrifen.cards.AndroidFieldManager;
import ru.talrifen.cards.ContactsLinkSpan;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.FieldFormatter;
import ru.talrifen.cards.PhoneUtils;
import ru.talrifen.cards.SuggestProvider;
import ru.talrifen.cards.ValidationResult;
import ru.tinkoff.core.smartfields.format.RussianCodeValueInterpreter;
import ru.tinkoff.core.smartfields.model.ContactInfo;
import ru.tinkoff.decoro.MaskDescriptor;
import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.slots.Slot;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import ru.talrifen.cards.R;

/**
 * Form field that receives and displays phone numbers,
 * with suggestions taken from the device contacts.
 */
@SuppressWarnings("UnusedDeclaration")
public class PhoneNumberField extends FormField {

    /**
     * Checked in order by normalizePhone only when no mask head was cut and the digits are
     * Russian. The first prefix that matches is removed if anything follows it, e.g. "89161234567"
     * becomes "9161234567".
     */
    public static final String[] countryPrefixes = {"+7", "8"};
    /**
     * Keyboards for which the field uses the visible password input type
     */
    public static final String[] keyboardInputMethods = {"com.cootek.smartinputv5", "SamsungKeypad"};
    /**
     * A contact picked from suggestions or set as a value. getValue, onValidate and
     * prepareStringValue check it before falling back to phoneText.
     */
    public ContactInfo contact;
    /**
     * The latest text from the input view, set by the watcher after formatting and also restored
     * from a parcel.
     */
    public String phoneText;

    public TextView valueView, titleView, hintView;
    public RecyclerView suggestList;

    public PhoneTextWatcher textWatcher;
    /**
     * Result of the last READ_CONTACTS check; the watcher requests suggestions only while this is
     * true.
     */
    public boolean contactsPermitted;
    /**
     * Read from resources only in onCreateFullView, so shouldFillWithMask needs a created view or
     * it fails on null.
     */
    public String defaultMask;
    /**
     * Set when a suggestion is picked. It keeps the hint hidden when results arrive, and the next
     * edit clears it and shows the suggestion list again.
     */
    public boolean suggestPicked;

    public PhoneNumberField() {
        // Sets up the info so suggestions come from contacts and the mask is the Russian phone
        // type, keeps the fixed head of the mask visible, and blocks typing once the mask is full.
        getInfo().suggestSource = "contacts";
        getInfo().maskType = "phoneRussian";
        getInfo().mask.setHideHardcodedHead(false);
        getInfo().mask.setForbidInputWhenFilled(true);
    }

    @Nullable
    @Override
    public Object getParameterValue() {
        ContactInfo contact = getValue();
        if (contact == null) {
            return null;
        }

        // normalizePhone returns null for an empty number, and that null is returned as is.
        String v = normalizePhone(contact.getPhoneNumber());
        // Drop the leading "+"
        if (v != null && v.length() > 1 && v.startsWith("+")) {
            v = v.substring(1);
        }
        return v;
    }

    @Override
    public View onCreateFullView(@NonNull Context context, @Nullable ViewParent parent) {
        defaultMask = context.getString(R.string.core_default_phone_mask);

        View root = super.onCreateFullView(context, parent);
        // The formatter is reset after the base view is built so each new view starts formatting
        // from a clean state.
        getFormatter().reset();

        valueView = root.findViewById(R.id.value);
        titleView = root.findViewById(R.id.title);
        hintView = root.findViewById(R.id.hint);

        suggestList = root.findViewById(R.id.recycler);

        // Makes the hint's links clickable, which the ContactsLinkSpan placed by
        // updateContactsPermissionState needs in order to react to taps.
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
        hintView.setLinksClickable(true);
        hintView.setVisibility(View.VISIBLE);

        // Each new view gets a new watcher. Until one exists, onNewValue only stores the contact,
        // and onStart later applies it to the view.
        textWatcher = new PhoneTextWatcher();
        valueView.addTextChangedListener(textWatcher);
        return root;
    }

    @Override
    public void onNewValue(Object value) {

        // The value must be a ContactInfo or null, otherwise the cast throws.
        this.contact = (ContactInfo) value;

        if (textWatcher != null) {
            textWatcher.setContact(this.contact);
        }
    }

    @Override
    public void onReleaseView() {
        // Once these are null, onStart, updateContactsPermissionState and the watcher callbacks
        // need a new onCreateFullView before they run again, because they use these views.
        valueView = null;
        titleView = null;
        hintView = null;
        suggestList = null;
        super.onReleaseView();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Only request code 0 is handled, and only the first permission and its result are
        // checked. A grant refreshes the permission state, which hides the hint and requests
        // suggestions. A denial shows the manual settings dialog only when the permission helper
        // says it is needed.
        if (requestCode == 0 && permissions.length > 0) {
            if (Manifest.permission.READ_CONTACTS.equals(permissions[0]) && grantResults[0] == PERMISSION_GRANTED) {
                // successfully get permission
                updateContactsPermissionState(getForm().getContext());
            } else if (((AndroidFieldManager) getManager()).permissionHelper.shouldShowManualPermissionSettingDialog(Manifest.permission.READ_CONTACTS)) {
                // if permission is declined and "Never ask again" checkbox is checked we must show AlertDialog with request for manually setting permission
                ((AndroidFieldManager) getManager()).permissionHelper.showManualPermissionSettingDialog(
                        getForm().getContext().getString(R.string.core_missing_contacts_permission_title),
                        getForm().getContext().getString(R.string.core_missing_contacts_permission_description)
                );
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        final Context context = getForm().getContext();

        // The input type depends on the current keyboard
        Typeface typeface = valueView.getTypeface();
        // Processing is switched to a visible-password text input when the default input method
        // cannot be read or its id contains one of keyboardInputMethods. Any other keyboard gets
        // plain text with suggestions turned off.
        boolean manualInputTypeSetting = false;
        String inputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

        if (inputMethod == null) {
            manualInputTypeSetting = true;
        } else {
            for (String keyboard : keyboardInputMethods) {
                if (inputMethod.contains(keyboard)) {
                    manualInputTypeSetting = true;
                    break;
                }
            }
        }
        valueView.setInputType(manualInputTypeSetting ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The saved typeface is put back because setting a visible-password input type makes
        // TextView switch to a monospace typeface.
        valueView.setTypeface(typeface);

        // A contact takes priority over typed text when state is restored. Empty phoneText leaves
        // the view as it is.
        if (contact == null) {
            if (!TextUtils.isEmpty(phoneText)) {
                valueView.setText(phoneText);
            }
        } else {
            updateValue(contact, false);
        }

        // Permission is checked again on every start, since it can change while the form is in the
        // background.
        updateContactsPermissionState(context);
    }

    @Override
    public void onSuggestPicked(Object value) {
        super.onSuggestPicked(value);

        // A picked value is kept only if its phone number passes isPhone; otherwise item is null,
        // and updateValue below clears the value.
        ContactInfo item = (value != null && PhoneUtils.isPhone(((ContactInfo) value).getPhoneNumber())) ? (ContactInfo) value : null;
        if (item != null) {
            // A Russian number gets the Russian phone mask and normal watcher processing. Any
            // other number sets ignoreChanges, so the watcher does not mask it; this lasts until
            // the whole text is deleted.
            if (PhoneUtils.isRussianPhone(PhoneUtils.digitsOnly(item.getPhoneNumber()))) {
                applyPhoneMask();
                textWatcher.ignoreChanges = false;
            } else {
                textWatcher.ignoreChanges = true;
            }
        }

        updateValue(item, false);

        // The suggestion list stays hidden until the next edit, when beforeTextChanged shows it
        // again.
        suggestList.setVisibility(View.GONE);
        suggestPicked = true;
    }

    @Override
    public void onSuggestReady(Object results) {
        // Results are expected as a List. The hint shows only when no suggestion has been picked
        // and there are no results, and its text is set to the no-contacts message either way.
        int suggestResultsCount = results == null ? 0 : ((List) results).size();
        if (!suggestPicked) {
            hintView.setVisibility(suggestResultsCount == 0 ? View.VISIBLE : View.GONE);
        } else {
            hintView.setVisibility(View.GONE);
        }

        Context context = getForm().getContext();
        hintView.setText(context.getString(R.string.core_no_contacts_found));
    }

    @Override
    public SuggestProvider getSuggestProvider() {
        return (SuggestProvider) super.getSuggestProvider();
    }

    @Nullable
    @Override
    public ContactInfo getValue() {
        if (contact != null) {
            return contact;
        }

        // Typed text counts as a value only if its normalized form passes isPhone; it is wrapped
        // in a ContactInfo with a null name.
        if (!TextUtils.isEmpty(phoneText) && PhoneUtils.isPhone(normalizePhone(phoneText))) {
            return new ContactInfo(null, phoneText);
        }

        return null;
    }

    @Override
    public ValidationResult onValidate() {
        // An empty phone is valid only when the field is not required. A phone that normalizes to
        // nothing is invalid, and any other phone is judged by isPhone on the unnormalized text.
        String phone = contact == null ? phoneText : contact.getPhoneNumber();

        return TextUtils.isEmpty(phone) ?
                ValidationResult.valid(!getInfo().required) :
                TextUtils.isEmpty(normalizePhone(phone)) ? ValidationResult.invalid() :
                        ValidationResult.valid(PhoneUtils.isPhone(phone));
    }

    @Nullable
    @Override
    public String prepareStringValue() {
        // Returns the text as shown, possibly masked, not the normalized digits that
        // getParameterValue gives; an empty value becomes null.
        String p = contact != null
                ? contact.getPhoneNumber()
                : phoneText;
        return TextUtils.isEmpty(p) ? null : p;
    }

    @Override
    public Object readValueFromParcel(Parcel in) {
        // Reads phoneText and then the contact, the same order writeValueToParcel writes them.
        // phoneText is set here directly, and the contact is returned to the caller.
        phoneText = in.readString();
        return (ContactInfo) in.readSerializable();
    }

    @Override
    public boolean shouldFillWithMask() {
        // True when the configured raw mask differs from the default phone mask resource.
        return !defaultMask.equals(getInfo().mask.getRawMask());
    }

    @Override
    public Object stringToValueInstance(String inputString) {
        ContactInfo result;
        if (TextUtils.isEmpty(inputString)) {
            result = null;
        } else {
            // Input keeps only its digits by default. A Russian phone number is normalized
            // instead, which also removes a mask head or a country prefix.
            String phone = PhoneUtils.digitsOnly(inputString);
            if (PhoneUtils.isPhone(inputString) && PhoneUtils.isRussianPhone(inputString)) {
                phone = normalizePhone(inputString);
            }
            FieldFormatter formatter = getFormatter();
            // The number is run through the formatter's masked text so the stored value looks like
            // typed input. The info mask is set on the formatter first if it has none yet.
            if (formatter != null && !TextUtils.isEmpty(phone)) {
                if (formatter.mask == null) {
                    formatter.setMask(getInfo().mask);
                }
                MaskImpl maskedText = formatter.createMaskedText();
                maskedText.insertFront(phone);
                phone = maskedText.toString();
            }
            result = new ContactInfo("", phone);
        }
        return result;
    }

    @Override
    public void writeValueToParcel(Parcel out) {
        out.writeString(phoneText);
        out.writeSerializable(contact);
    }

    public final void applyPhoneMask() {

        // The shared slots are copied so the interpreter set on slot one does not change
        // PredefinedSlots.RUS_PHONE_NUMBER.
        Slot[] russianPhoneSlots = Slot.copySlotArray(PredefinedSlots.RUS_PHONE_NUMBER);

        // Slot index 1 gets the Russian code interpreter. Only the formatter's mask is replaced,
        // so getInfo().mask, which normalizePhone reads, stays the same.
        russianPhoneSlots[1].setValueInterpreter(new RussianCodeValueInterpreter());

        MaskDescriptor russianPhoneMask = MaskDescriptor.ofSlots(russianPhoneSlots)
                .setHideHardcodedHead(false)
                .setForbidInputWhenFilled(true);
        getFormatter().setMask(russianPhoneMask);
    }

    public final boolean hasPhoneNumber(ContactInfo contact) {
        return contact != null && PhoneUtils.isPhone(contact.getPhoneNumber());
    }

    public final void updateContactsPermissionState(Context context) {
        // Permission is checked with the manager's context, while the context argument is used
        // only to load the hint string.
        contactsPermitted = ContextCompat.checkSelfPermission(((AndroidFieldManager) getManager()).context,
                Manifest.permission.READ_CONTACTS) == PERMISSION_GRANTED;
        if (contactsPermitted) {
            hintView.setVisibility(View.GONE);
            requestSuggestions(valueView.getText());
        } else {
            hintView.setVisibility(View.VISIBLE);
            CharSequence hint = context.getString(R.string.core_no_contacts_permission);
            // The hint resource is parsed as HTML. The parsed text is shown only when it contains
            // a link, whose first URLSpan is replaced by a ContactsLinkSpan over the same range
            // and flags. Without a link, the unparsed string is shown.
            Spanned spanned = Html.fromHtml(hint.toString());
            SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
            URLSpan[] spans = builder.getSpans(0, spanned.length(), URLSpan.class);
            // Replace the first link with a span that handles the contacts permission
            if (spans != null && spans.length > 0) {
                URLSpan span = spans[0];
                builder.setSpan(new ContactsLinkSpan(this), builder.getSpanStart(span), builder.getSpanEnd(span),
                        builder.getSpanFlags(span));
                builder.removeSpan(span);
                hint = builder;
            }
            hintView.setText(hint);
        }
    }

    public final void requestSuggestions(CharSequence s) {
        // Input that looks like a phone is looked up by its normalized number. Any other input is
        // used as a filter as typed, and both requests are tagged with this field's uuid.
        if (PhoneUtils.isPhone(s)) {
            getSuggestProvider().suggest(normalizePhone(s.toString()), getUuid());
        } else {
            getSuggestProvider().filter(s.toString(), getUuid());
        }
    }

    public final String normalizePhone(@Nullable final String phoneNumberAsString) {
        if (TextUtils.isEmpty(phoneNumberAsString)) {
            return null;
        }

        String raw = phoneNumberAsString;
        boolean hasRawMask = false;

        // Any leading part that the input shares with the info mask's raw mask is cut off, and
        // cutting it skips the country prefix step below. For example, with a raw mask starting
        // "+7 (" and input "+7 (916) 12", the head "+7 (" is removed, leaving "916) 12" for
        // digitsOnly.
        CharSequence rawMask = getInfo().mask.getRawMask();
        if (rawMask != null) {
            String head = "";


            int maxLength;
            CharSequence source, substring;

            if (phoneNumberAsString != null && phoneNumberAsString.length() != 0 &&
                    rawMask.length() != 0) {
                // The shorter text is the one scanned, and on equal lengths the input is scanned.
                // Characters are compared at each index, stopping at the first mismatch.
                substring = phoneNumberAsString.length() > rawMask.length()
                        ? rawMask : phoneNumberAsString;
                source = substring == phoneNumberAsString ? rawMask : phoneNumberAsString;
                StringBuilder result = new StringBuilder();

                maxLength = substring.length();

                for (int i = 0; i < maxLength; ++i) {
                    char c = substring.charAt(i);
                    if (c != source.charAt(i)) {
                        break;
                    }

                    result.append(c);
                }

                if (result.length() > 0) {
                    head = result.toString();
                }
            }


            if (!TextUtils.isEmpty(head)) {
                raw = phoneNumberAsString.substring(head.length());
                hasRawMask = true;
            }
        }

        String normalized = PhoneUtils.digitsOnly(raw);

        // The country prefix is removed only when no mask head was cut, so a number is never
        // trimmed twice.
        if (!hasRawMask && PhoneUtils.isRussianPhone(normalized)) {
            for (String prefix : countryPrefixes) {
                if (normalized.startsWith(prefix)) {
                    if (normalized.length() > prefix.length()) {
                        normalized = normalized.substring(prefix.length());
                    }
                    break;
                }
            }

        }

        return normalized;
    }

    @Override
    public boolean hasEditField() {
        return true;
    }

    public static void applyMaskTo(PhoneNumberField field) {
        field.applyPhoneMask();
    }

    public static void updateTitle(PhoneNumberField field) {
        String formattedTitle = field.contact == null ? null : field.contact.getName();
        if (formattedTitle != null) {
            field.titleView.setText(formattedTitle);
        } else {
            field.titleView.setText(field.getExpandedTitle());
        }
    }

    public static boolean checkPhoneNumber(PhoneNumberField field, ContactInfo contact) {
        return field.hasPhoneNumber(contact);
    }

    /**
     * The cursor comes from the formatter and is applied only when the value view is an EditText
     * and the position lies within 0 to s.length().
     */
    public static void restoreSelection(PhoneNumberField field, CharSequence s) {
        FieldFormatter formatter = field.getFormatter();
        final int selectionStart = formatter.cursor.getPosition();
        if (!(field.valueView instanceof EditText) || selectionStart < 0 || selectionStart > s.length()) {
            return;
        }

        final EditText editText = (EditText) field.valueView;
        editText.setSelection(selectionStart);
    }

    public class PhoneTextWatcher implements TextWatcher {

        /**
         * Decides whether changes pass through the formatter. It is recomputed at the end of each
         * onTextChanged for the next edit.
         */
        public boolean formatEnabled = true;
        /**
         * Set while the formatter rewrites the text, so the nested callbacks caused by that
         * rewrite return at once.
         */
        public boolean formatting;
        public boolean skipNextChange;
        /**
         * Set by beforeTextChanged when an edit would leave less text than the mask's fixed head.
         * afterTextChanged then clears the text and applies the Russian mask again.
         */
        public boolean clearOnEmpty;
        /**
         * Set for non-Russian picked numbers to stop all processing. beforeTextChanged resets it
         * when the whole text is deleted.
         */
        public boolean ignoreChanges;
        /**
         * True while the text comes from a contact. Such changes update the contact's number
         * instead of dropping the contact, and they skip onValueChanged.
         */
        public boolean fromContact;

        public void setContact(@Nullable final ContactInfo contact) {
            String text = "";
            if (contact != null) {
                text = contact.getPhoneNumber();
            }

            // fromContact is set before setText so that the watcher callbacks fired by setText
            // treat the new text as coming from a contact.
            fromContact = checkPhoneNumber(PhoneNumberField.this, contact);

            updateTitle(PhoneNumberField.this);
            valueView.setText(text);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (skipNextChange) {
                skipNextChange = false;
                return;
            }

            if (formatting || ignoreChanges) {
                return;
            }

            if (clearOnEmpty) {
                s.clear();
                applyMaskTo(PhoneNumberField.this);
            }

            if (formatEnabled) {
                formatting = true;

                // The formatter edits s here, and the formatting flag makes the callbacks this
                // edit triggers return early.
                PhoneNumberField.this.getFormatter().afterTextChanged(s);
                restoreSelection(PhoneNumberField.this, s);

                formatting = false;
            }

            phoneText = s.toString();

            // For text that came from a contact, the contact keeps the formatted number.
            if (fromContact && contact != null) {
                contact.setPhoneNumber(phoneText);
            }

            if (contactsPermitted) {
                requestSuggestions(s);
            }
            // Only edits the user makes report a value change. fromContact is then reset, so only
            // the first change after setContact counts as coming from the contact.
            if (!fromContact) {
                onValueChanged();
            }
            fromContact = false;
        }

        @Override
        public void beforeTextChanged(CharSequence str, int start, int count, int after) {
            if (formatting) {
                return;
            }

            // Deleting the whole text, where count equals its length and after is 0, turns
            // processing back on after a non-Russian pick.
            if (start == 0 && after == 0 && count == str.length()) {
                ignoreChanges = false;
            }

            if (ignoreChanges) {
                return;
            }

            if (suggestPicked) {
                suggestList.setVisibility(View.VISIBLE);
                suggestPicked = false;
            }

            // Editing by hand after a contact was picked drops the contact, and the title falls
            // back to the field's title.
            if (contact != null && !fromContact) {
                contact = null;
                updateTitle(PhoneNumberField.this);
            }

            if (formatEnabled) {
                // Counts the leading hardcoded mask slots. For example, with a head of 2, deleting
                // 4 of 5 characters gives 5 − 4 + 0 = 1, which is less than 2, so clearOnEmpty
                // becomes true.
                int hardcodedHeadLength = 0;
                for (Slot slot : PhoneNumberField.this.getFormatter().getSlots()) {
                    if (slot.hardcoded()) hardcodedHeadLength++;
                    else break;
                }

                clearOnEmpty = str.length() >= hardcodedHeadLength &&
                        str.length() - count + after < hardcodedHeadLength;
                PhoneNumberField.this.getFormatter().beforeTextChanged(str, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (skipNextChange) {
                skipNextChange = false;
                return;
            }

            if (formatting || ignoreChanges) {
                return;
            }

            // isComplete is read before the formatter sees this change, so it reflects the slots
            // as they were after the previous edit.
            final boolean isPhone = PhoneUtils.isPhone(s);
            final boolean isComplete = formatEnabled && PhoneNumberField.this.getFormatter().getSlots().isComplete();

            // Text from a contact, or a phone entered while formatting is off with slots
            // incomplete, is loaded into the formatter in full. Otherwise a phone or complete
            // input is applied as an incremental change, and anything else leaves the formatter
            // untouched.
            if (fromContact || ((isPhone && !formatEnabled) && !PhoneNumberField.this.getFormatter().getSlots().isComplete())) {
                PhoneNumberField.this.getFormatter().setText(s);
                restoreSelection(PhoneNumberField.this, s);
            } else if (isPhone || isComplete) {
                PhoneNumberField.this.getFormatter().onTextChanged(s, start, before, count);
            }

            formatEnabled = isPhone || isComplete || fromContact;
        }
    }
}
