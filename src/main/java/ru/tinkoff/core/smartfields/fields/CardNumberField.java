/*
 * Card number text field that recognizes the card scheme from the leading digits and swaps the
 * formatter's mask to fit it. Typing flows through onValueTextEdited and the formatter listener.
 * These re-recognize the type, rebuild the mask through getMaskDescriptor and updateMask, and
 * recolor invalid input. The short view shows the masked number with a scheme logo taken from form
 * settings, while getValue and getParameterValue strip separators. cardType is shared state kept
 * in step with the value and saved with it in parcels.
 */
package ru.tinkoff.core.smartfields.fields;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.regex.Pattern;

import androidx.core.content.ContextCompat;
import ru.talrifen.cards.FormSettings;
import ru.talrifen.cards.FormatterListener;
import ru.talrifen.cards.FormattingResult;
import ru.talrifen.cards.MaskSlots;
import ru.talrifen.cards.R;
import ru.talrifen.cards.FieldFormatter;
import ru.talrifen.cards.ValidationResult;
import ru.tinkoff.core.smartfields.utils.CardNumberValidationUtils;
import ru.tinkoff.decoro.MaskDescriptor;
import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.slots.Slot;
import ru.tinkoff.decoro.slots.SlotValidators;

public class CardNumberField extends StringSmartField {

    /**
     * Matches any non-digit; used to reduce parameter values to digits only.
     */
    private static final String NO_SEPARATOR_REGEXP = "\\D";

    /**
     * Each underscore becomes a digit slot and each space a fixed separator, so this pattern
     * yields twenty digits in five groups of four; the terminated variant uses terminated digit
     * slots.
     */
    public static final Slot[] CARD_16_MASK = buildMask("____ ____ ____ ____ ____", false);
    public static final Slot[] CARD_16_MASK_TERMINATED = buildMask("____ ____ ____ ____ ____", true);

    /**
     * Nineteen digits, split eight and eleven by one fixed space.
     */
    public static final Slot[] CARD_19_MASK = buildMask("________ ___________", false);
    public static final Slot[] CARD_19_MASK_TERMINATED = buildMask("________ ___________", true);

    /**
     * Colors and text size are captured when the views are created and reused on later edits and
     * redraws.
     */
    public int defaultTextColor;
    public int invalidTextColor;
    public int actionTextColor;
    public float valueTextSize;

    /** Текущий тип карты - при изменении меняется маска на форматере */
    public CardNumberTypeRecognizer.CardNumberType cardType = CardNumberTypeRecognizer.CardNumberType.UNKNOWN;

    /**
     * Recognizer with no per-instance state, shared by every method here.
     */
    public final CardNumberTypeRecognizer recognizer = new CardNumberTypeRecognizer();

    public CardNumberField() {
        // Registers the field as a custom type with its own expander key.
        getInfo().type = "custom";
        getInfo().drawPriority = 3;
        getInfo().expanderKey = "CARD_NUMBER_FIELD_EXPANDER";
    }

    @Override
    public void onValueTextEdited(CharSequence newValue) {
        super.onValueTextEdited(newValue);

        // The mask is rebuilt only when the recognized type changes. For example, typing a first 4
        // switches UNKNOWN to VISA, while further digits leave the mask alone.
        final CardNumberTypeRecognizer.CardNumberType newCardNumberType = recognizer.recognize(newValue.toString());
        if (newCardNumberType != cardType) {
            cardType = newCardNumberType;
            updateMask();
        }
        // Validates the formatter's last output, meaning the masked text, rather than the raw
        // edit.
        final CardNumberValidationUtils.CardValidationState state =
                CardNumberValidationUtils.validate(getFormatter().getLastResult().getText());

        final int newColor;
        // An incomplete number is not flagged, so only input judged invalid in some other way
        // takes the invalid color while typing.
        if (state == CardNumberValidationUtils.CardValidationState.TOO_SHORT ||
                state == CardNumberValidationUtils.CardValidationState.VALID) {
            newColor = defaultTextColor;
        } else {
            newColor = invalidTextColor;
        }
        // The color is set only when it differs from the current one; without a value view nothing
        // is recolored.
        if (getValueView() != null && getValueView().getCurrentTextColor() != newColor) {
            getValueView().setTextColor(newColor);
        }
    }

    @Override
    public void setFormatter(FieldFormatter formatter) {
        super.setFormatter(formatter);
        // A new formatter immediately gets the mask for the current value.
        updateMask();
    }

    @Override
    public int getShortViewLayoutResource() {
        return R.layout.core_smart_field_short_card_number;
    }

    @Override
    public View createFullView(Context context, ViewParent parent) {
        final View fullView = super.createFullView(context, parent);
        final FieldFormatter formatter = getFormatter();
        if (formatter != null) {
            formatter.listener = new FormatterListener() {
                @Override
                public boolean beforeFormatting(String oldValue, String newValue) {
                    // При смене первой цифры маска подбирается заново по типу карты
                    if (oldValue.length() > 0 && newValue.length() > 0 && oldValue.charAt(0) != newValue.charAt(0)) {
                        // Only a change of the first character can change the scheme, so only then
                        // is the mask rebuilt and the new text formatted with it. For example,
                        // replacing a leading 4 with 5 moves from VISA to MASTERCARD slots.
                        cardType = recognizer.recognize(newValue);
                        final MaskDescriptor descriptor = getMaskDescriptor(newValue, false);
                        descriptor.setInitialValue(newValue);
                        formatter.maskDescriptor = descriptor;
                        formatter.format(descriptor.getInitialValue());
                    }
                    return false;
                }

                @Override
                public void onTextFormatted(FormattingResult result, String formattedText) {
                    // Feeds the formatted text back into the field's edit path.
                    notifyValueTextEdited(formattedText);
                }
            };
        }
        return fullView;
    }

    @Override
    public View onCreateFullView(Context context, ViewParent parent) {
        final View fullView = super.onCreateFullView(context, parent);

        // Taken from the freshly inflated value view before any recoloring, so onValueTextEdited
        // can later restore the normal color.
        defaultTextColor = getValueView().getCurrentTextColor();
        invalidTextColor = ContextCompat.getColor(context, R.color.core_invalid_value_text_color);

        return fullView;
    }

    @Override
    public View onCreateShortView(Context context, ViewParent parent) {
        final View shortView = super.onCreateShortView(context, parent);

        actionTextColor = ContextCompat.getColor(context, R.color.core_action_text_color);
        valueTextSize = context.getResources().getDimension(R.dimen.core_value_text_size);

        return shortView;
    }

    @Override
    public void onDisplayShortValue(boolean isAfterError) {
        // Does not call the base implementation; the title view shows either the number or, when
        // the value is empty, the title.
        final TextView actionView = (TextView) getView().findViewById(R.id.title);
        final String currentValue = getValue();
        final boolean isEmptyValue = TextUtils.isEmpty(currentValue);

        final String cardNumber;
        final int newColor;

        if (!isEmptyValue) {
            // Если в строке только цифры - применяем маску
            boolean onlyDigits = false;
            // Values containing any character the masked-digit validator rejects are shown
            // unchanged.
            if (!TextUtils.isEmpty(currentValue)) {
                final Slot.SlotValidator validator = new SlotValidators.MaskedDigitValidator();
                onlyDigits = true;
                for (int i = 0; i < currentValue.length(); i++) {
                    if (!validator.validate(currentValue.charAt(i))) {
                        onlyDigits = false;
                        break;
                    }
                }
            }
            if (onlyDigits) {
                // Uses the terminated slot set for the recognized type.
                final MaskDescriptor maskDescriptor = getMaskDescriptor(currentValue, true);
                final MaskImpl mv = new MaskImpl(maskDescriptor.getSlots(), maskDescriptor.isTerminated());
                mv.insertFront(currentValue);
                cardNumber = mv.toString();
            } else {
                cardNumber = currentValue;
            }
            actionView.setText(cardNumber);

            // The invalid color appears only when redrawing after an error and the value still
            // fails validation.
            if (isAfterError && !validate()) {
                newColor = getInvalidTitleColor();
            } else {
                newColor = actionTextColor;
            }
        } else {
            actionView.setText(getTitle());
            newColor = getUsualTitleColor();
        }

        actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        actionView.setTextColor(newColor);

        final ImageView imageView = (ImageView) getView().findViewById(R.id.card_logo);
        Drawable cardLogo = null;

        // Without form settings no logo is shown. Otherwise the logo follows the recognized
        // scheme, and UNKNOWN leaves it null, which hides the image.
        final FormSettings formSettings = getForm().getFieldSupplements();
        if (formSettings != null) {
            final CardNumberTypeRecognizer.CardNumberType type = recognizer.recognize(currentValue);
            switch (type) {
                case VISA:
                    cardLogo = formSettings.getVisaLogo();
                    break;
                case MASTERCARD:
                    cardLogo = formSettings.getMasterCardLogo();
                    break;
                case MAESTRO:
                    cardLogo = formSettings.getMaestroLogo();
                    break;
                case MIR:
                    cardLogo = formSettings.getMirLogo();
                    break;
                default:
            }
        }

        imageView.setVisibility(cardLogo == null ? View.GONE : View.VISIBLE);
        imageView.setImageDrawable(cardLogo);
    }

    @Override
    public String getValue() {
        final String value = super.getValue();
        // Removes all whitespace, so "4000 1234" reads back as "40001234".
        return value == null ? null : value.replaceAll("\\s+", "");
    }

    @Override
    public Object getParameterValue() {
        final String value = getValue();
        // Goes further than getValue and drops every non-digit, so "4000-12" becomes "400012".
        return value == null ? null : value.replaceAll(NO_SEPARATOR_REGEXP, "");
    }

    @Override
    public String formatSmartHintText(String text) {
        // Formats the hint with the open mask for the text's own scheme; insertAt from index zero
        // fills slots from the start.
        final MaskDescriptor descriptor = getMaskDescriptor(text, false);
        if (descriptor.getSlots() != null) {
            final MaskImpl mv = new MaskImpl(descriptor.getSlots(), descriptor.isTerminated());
            mv.insertAt(0, text, true);
            text = mv.toString();
        }
        return text;
    }

    @Override
    public void onNewValue(String newValue) {
        super.onNewValue(newValue);

        // Keeps cardType in step with values set directly, not only with typed ones.
        cardType = recognizer.recognize(newValue);
    }

    @Override
    public ValidationResult onValidate() {
        return ValidationResult.of(CardNumberValidationUtils.validate(getValue()) == CardNumberValidationUtils.CardValidationState.VALID);
    }

    @Override
    public String readValueFromParcel(Parcel in) {
        // Reads cardType before the value, mirroring the write order in writeValueToParcel;
        // changing either order would misread the parcel.
        cardType = (CardNumberTypeRecognizer.CardNumberType) in.readSerializable();
        return super.readValueFromParcel(in);
    }

    @Override
    public void writeValueToParcel(Parcel out) {
        out.writeSerializable(cardType);
        super.writeValueToParcel(out);
    }

    /**
     * Prefers the formatter's last output and falls back to the stored value only when that output
     * is empty. It does nothing before a formatter is set. The shared descriptor is reinstalled
     * and its text reformatted.
     */
    public final void updateMask() {
        final FieldFormatter formatter = getFormatter();
        if (formatter == null) {
            return;
        }
        String value = formatter.getLastResult().getText();
        if (TextUtils.isEmpty(value)) {
            value = getValue();
        }
        final MaskDescriptor descriptor = getMaskDescriptor(value, false);
        descriptor.setInitialValue(value);
        formatter.maskDescriptor = descriptor;
        formatter.format(descriptor.getInitialValue());
    }

    public final MaskDescriptor getMaskDescriptor(String value, boolean isTerminated) {
        // Mutates and returns the shared descriptor from field info, so every caller gets the same
        // object and the slots from the last call win.
        final MaskDescriptor descriptor = getInfo().mask;
        // Terminated by default; only the UNKNOWN branch turns this off.
        descriptor.setTerminated(true);

        final CardNumberTypeRecognizer.CardNumberType type = recognizer.recognize(value);
        switch (type) {
            case VISA:
            case MASTERCARD:
                // isTerminated chooses between the terminated and open slot arrays; for example,
                // MAESTRO with false gets CARD_19_MASK.
                descriptor.setSlots(isTerminated ? MaskSlots.SLOTS_TERMINATED : MaskSlots.SLOTS);
                break;
            case MAESTRO:
                descriptor.setSlots(isTerminated ? CARD_19_MASK_TERMINATED : CARD_19_MASK);
                break;
            case MIR:
                descriptor.setSlots(isTerminated ? CARD_16_MASK_TERMINATED : CARD_16_MASK);
                break;
            default:
                descriptor.setSlots(MaskSlots.UNKNOWN_SLOTS);
                descriptor.setTerminated(false);
        }
        return descriptor;
    }

    @Override
    public int getExpandedValueMaxLines() {
        return 1;
    }

    /**
     * Turns a pattern into one slot per character. Any character other than underscore or space
     * throws IllegalArgumentException, so "__-__" fails at the dash.
     */
    public static Slot[] buildMask(String maskString, boolean forceTerminated) {
        final Slot[] result = new Slot[maskString.length()];
        for (int i = 0; i < result.length; i++) {
            final char maskChar = maskString.charAt(i);
            switch (maskChar) {
                case '_':
                    result[i] = forceTerminated ? MaskSlots.terminatedDigitSlot() : MaskSlots.digitSlot();
                    break;
                case ' ':
                    result[i] = MaskSlots.fixed(maskChar).withTags(14779);
                    break;
                default:
                    throw new IllegalArgumentException(String.format("Char: %s" + " in pattern: " +
                            "%s no valid", String. valueOf(maskChar), maskString));
            }
        }
        return result;
    }

    public static class CardNumberTypeRecognizer {

        /**
         * Matches values that start with 2200 through 2204.
         */
        public static final Pattern MIR_PATTERN = Pattern.compile("^220[0-4].*$");

        /**
         * Распознаваемые типы карт
         */
        public enum CardNumberType {
            UNKNOWN,
            VISA,
            MASTERCARD,
            MAESTRO,
            MIR
        }

        /**
         * Null or empty input gives UNKNOWN. The MIR check runs before the first-digit switch
         * because those prefixes also start with 2: "2201" gives MIR, while "2205" falls through
         * to MASTERCARD. Otherwise only the first character decides, so "6" gives MAESTRO and "3"
         * gives UNKNOWN.
         */
        public CardNumberTypeRecognizer.CardNumberType recognize(String value) {
            if (TextUtils.isEmpty(value)) {
                return CardNumberTypeRecognizer.CardNumberType.UNKNOWN;
            }
            if (MIR_PATTERN.matcher(value).matches()) {
                return CardNumberTypeRecognizer.CardNumberType.MIR;
            }
            switch (value.charAt(0)) {
                case '4':
                    return CardNumberTypeRecognizer.CardNumberType.VISA;
                case '2':
                case '5':
                    return CardNumberTypeRecognizer.CardNumberType.MASTERCARD;
                case '6':
                    return CardNumberTypeRecognizer.CardNumberType.MAESTRO;
                default:
                    return CardNumberTypeRecognizer.CardNumberType.UNKNOWN;
            }
        }
    }
}
