/*
 * A string field that keeps extra data from picked suggestions and can send its value with the
 * input mask stripped. Typing updates or clears the value according to the fill-by-suggest
 * strategy, then filters. Filtering goes to PreqSuggestProvider with suggestInfo when both are
 * present. The extra map, suggestInfo, the masked flag and the joiner are parcelled in a fixed
 * order and copied on merge.
 */
package ru.tinkoff.tcscore.smartfields.api.fields;

import android.os.Parcel;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ru.talrifen.cards.FormField;
import ru.talrifen.cards.SuggestInfo;
import ru.talrifen.cards.FieldFormatter;
import ru.talrifen.cards.SuggestItem;
import ru.tinkoff.core.smartfields.fields.StringSmartField;
import ru.tinkoff.decoro.MaskDescriptor;
import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.parser.SlotsParser;
import ru.tinkoff.decoro.slots.Slot;
import ru.tinkoff.tcscore.smartfields.api.suggest.preq.PreqSuggestProvider;

public class PreqStringSmartField extends StringSmartField {

    /**
     * When true, getParameterValue returns the text as stored instead of stripping it through the
     * mask.
     */
    public boolean sendingMaskedValue;
    /**
     * A non-null joiner is appended to picked suggestion values and turns trimming off; for
     * example, a picked "Lenina" with joiner ", " becomes "Lenina, ".
     */
    public String suggestJoiner;
    public SuggestInfo suggestInfo;

    /**
     * The final map is cleared and refilled rather than replaced, so callers of
     * getAdditionalSuggestInfo hold a live view of it.
     */
    public final Map<String, Object> additionalSuggestInfo = new HashMap<>();

    @Override
    public boolean checkNeedToTrimValue() {
        return suggestJoiner == null;
    }

    @Override
    public void onSuggestPicked(Object item) {
        // Cleared on every pick, so picking anything other than a SuggestItem leaves the map
        // empty.
        additionalSuggestInfo.clear();
        if (item instanceof SuggestItem) {
            SuggestItem valueItem = (SuggestItem) item;
            if (suggestJoiner != null && valueItem.getValue() != null) {
                valueItem.setValue(valueItem.getValue() + suggestJoiner);
            }
        }
        if (item instanceof SuggestItem) {
            Map<String, String> additionalInfo = ((SuggestItem) item).getAdditionalInfo();
            // putAll requires the item's additional-info map to be non-null.
            additionalSuggestInfo.putAll(additionalInfo);
        }
        super.onSuggestPicked(item);
    }

    @Override
    public Object getAdditionalInfo(String key) {
        return additionalSuggestInfo.get(key);
    }

    @Override
    public void putAdditionalInfo(String key, Object value) {
        additionalSuggestInfo.put(key, value);
    }

    @Override
    public void onValueTextEdited(CharSequence newText) {
        // Compared against the value before anything changes; null text and a null value count as
        // the same.
        boolean sameTextAsBefore = (newText == null ? getValue() == null : newText.toString().equals(getValue()));

        // strategy 1: the value may only be filled from a suggest, so edited text resets it
        if (getFillBySuggestStrategy() != 1) {
            setValue(newText);
        } else if (!sameTextAsBefore) {
            // Under strategy 1, unchanged text keeps the suggested value, while any real edit
            // clears it.
            setValue(null);
        }

        if (newText != null) {
            performFiltering(newText.toString());
        }
    }

    @Override
    public void performFiltering(String text) {
        if (getSuggestProvider() instanceof PreqSuggestProvider && suggestInfo != null) {
            // The typed text is stored under this field's parameter key before filtering,
            // overwriting any suggestion data kept under that key.
            additionalSuggestInfo.put(getParameterKey(), text);
            ((PreqSuggestProvider) getSuggestProvider()).filter(text, this, suggestInfo);
        } else {
            super.performFiltering(text);
        }
    }

    public boolean isFillBySuggestOnly() {
        return getFillBySuggestStrategy() == 1;
    }

    @Deprecated
    public void setFillBySuggestOnly(boolean fillBySuggestOnly) {
        setFillBySuggestStrategy(fillBySuggestOnly ? 1 : 0);
    }

    @Override
    public Object getParameterValue() {
        String value = getValue();
        MaskDescriptor mask = getInfo().mask;
        FieldFormatter formatter = getFormatter();
        // Unmasking needs a non-null value, a formatter and a valid mask, with sendingMaskedValue
        // false; getInfo().mask itself must be non-null here.
        if (value != null && formatter != null && mask.isValid() && !sendingMaskedValue) {
            SlotsParser slotsParser = formatter.slotsParser;
            MaskDescriptor clone = new MaskDescriptor(mask);
            clone.validateOrThrow();
            if (clone.getSlots() != null || slotsParser != null) {
                Slot[] slots = clone.getSlots() != null
                        ? clone.getSlots()
                        : slotsParser.parseSlots(clone.getRawMask());
                MaskImpl textBuilder = new MaskImpl(slots, clone.isTerminated());
                textBuilder.setForbidInputWhenFilled(clone.isForbidInputWhenFilled());
                textBuilder.setHideHardcodedHead(clone.isHideHardcodedHead());
                textBuilder.insertText(value);
                // The value is typed into a fresh mask and read back unformatted, which drops the
                // mask's hard-coded characters; an empty result becomes null.
                value = textBuilder.toUnformattedString();
                if (TextUtils.isEmpty(value)) {
                    value = null;
                }
            } else {
                // With neither slots nor a parser the mask cannot be built, so the call fails
                // rather than sending the formatted text.
                throw new IllegalStateException("Cannot create mask: neither slots nor slots parser and raw-mask are set");
            }
        }
        return value;
    }

    public void setSendingMaskedValue(boolean sendingMaskedValue) {
        this.sendingMaskedValue = sendingMaskedValue;
    }

    public boolean isSendingMaskedValue() {
        return sendingMaskedValue;
    }

    public void setSuggestInfo(SuggestInfo suggestInfo) {
        this.suggestInfo = suggestInfo;
    }

    public Map<String, Object> getAdditionalSuggestInfo() {
        return additionalSuggestInfo;
    }

    public SuggestInfo getSuggestInfo() {
        return suggestInfo;
    }

    public void setSuggestJoiner(String suggestJoiner) {
        this.suggestJoiner = suggestJoiner;
    }

    @Override
    public String getParameterKey() {
        String key = super.getParameterKey();
        // Without a key of its own, the key is built from the children's keys, sorted and
        // concatenated; for example, children "b" and "a" give "ab".
        if (key == null && getInnerFields().size() > 0) {
            String[] innerKeys = new String[getInnerFields().size()];
            for (int i = 0; i < getInnerFields().size(); i++) {
                innerKeys[i] = ((FormField) getInnerFields().get(i)).getParameterKey();
            }
            Arrays.sort(innerKeys);
            CharSequence charSequence = TextUtils.concat(innerKeys);
            key = charSequence == null ? null : charSequence.toString();
        }
        return key;
    }

    //region ===================== Parcelable =====================

    @Override
    public void writeToParcel(Parcel dest) {
        // The order must match fillByParcel: the map, then suggestInfo, the mask flag as a byte,
        // and finally the joiner.
        super.writeToParcel(dest);
        dest.writeMap(additionalSuggestInfo);
        dest.writeParcelable(suggestInfo, 0);
        dest.writeByte((byte) (sendingMaskedValue ? 1 : 0));
        dest.writeString(suggestJoiner);
    }

    @Override
    public void fillByParcel(Parcel in) {
        super.fillByParcel(in);
        // readMap puts entries into the existing map without clearing it first.
        in.readMap(additionalSuggestInfo, getClass().getClassLoader());
        suggestInfo = in.readParcelable(SuggestInfo.class.getClassLoader());
        sendingMaskedValue = in.readByte() == 1;
        suggestJoiner = in.readString();
    }

    @Override
    public boolean mergeWith(FormField<String> formField) {
        // The parent's merge result is returned unchanged; the extra state is copied only from
        // another PreqStringSmartField, and the map is refilled rather than shared.
        boolean mergeSuccessful = super.mergeWith(formField);
        if (formField instanceof PreqStringSmartField) {
            PreqStringSmartField source = (PreqStringSmartField) formField;
            additionalSuggestInfo.clear();
            additionalSuggestInfo.putAll(source.getAdditionalSuggestInfo());
            suggestInfo = source.suggestInfo;
            sendingMaskedValue = source.sendingMaskedValue;
            suggestJoiner = source.suggestJoiner;
        }
        return mergeSuccessful;
    }

    //endregion
}
