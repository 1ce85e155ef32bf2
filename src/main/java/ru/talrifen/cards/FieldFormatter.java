package ru.talrifen.cards;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import ru.tinkoff.decoro.MaskDescriptor;
import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.parser.SlotsParser;
import ru.tinkoff.decoro.slots.Slot;

/**
 * Formats the text of a smart field by an input mask; fields read its slots parser to mask values.
 * The field's text watcher passes its edits here; the formatted text replaces the edited one.
 */
public class FieldFormatter implements TextWatcher {

    /**
     * Consulted only when the descriptor carries no slots of its own.
     */
    public SlotsParser slotsParser;

    public MaskDescriptor maskDescriptor;

    /**
     * The mask made from the descriptor, holding the current text.
     */
    public MaskImpl mask;

    public FormatterListener listener;

    public final Cursor cursor = new Cursor();

    public FormattingResult lastResult = new FormattingResult("");

    public FieldFormatter() {
    }

    public FieldFormatter(SlotsParser slotsParser) {
        this.slotsParser = slotsParser;
    }

    public FieldFormatter(MaskDescriptor maskDescriptor) {
        this.maskDescriptor = maskDescriptor;
    }

    /**
     * Stores the descriptor only. Unlike setMask, the current mask keeps its old slots until the
     * next format, reset or edit.
     */
    public void applyMask(MaskDescriptor mask) {
        this.maskDescriptor = mask;
    }

    public void setMask(MaskDescriptor descriptor) {
        this.maskDescriptor = descriptor;
        this.mask = createMaskedText();
    }

    /**
     * A new empty mask from the descriptor: its slots, or the slots the parser makes of its raw mask.
     */
    public MaskImpl createMaskedText() {
        // The descriptor's own slots take precedence over its raw mask. With neither slots nor a
        // parser this throws.
        Slot[] slots = maskDescriptor.getSlots();
        if (slots == null) {
            if (slotsParser == null) {
                throw new IllegalStateException("Cannot create mask: neither slots nor slots parser and raw-mask are set");
            }
            slots = slotsParser.parseSlots(maskDescriptor.getRawMask());
        }
        MaskImpl result = new MaskImpl(slots, maskDescriptor.isTerminated());
        result.setForbidInputWhenFilled(maskDescriptor.isForbidInputWhenFilled());
        result.setHideHardcodedHead(maskDescriptor.isHideHardcodedHead());
        return result;
    }

    public FormattingResult getLastResult() {
        return lastResult;
    }

    public Slots getSlots() {
        return new Slots(mask);
    }

    /**
     * With no descriptor the mask becomes null, so getSlots then iterates nothing and isComplete
     * is false.
     */
    public void reset() {
        mask = maskDescriptor == null ? null : createMaskedText();
        lastResult = new FormattingResult("");
        cursor.position = 0;
    }

    public void setText(CharSequence text) {
        format(text == null ? "" : text.toString());
    }

    /**
     * Puts the text into a new mask of the current descriptor and tells the listener the result.
     */
    public void format(String text) {
        // Without a descriptor the text is dropped and the listener is not called.
        if (maskDescriptor == null) {
            return;
        }
        // A fresh mask every time, so the text is formatted from scratch rather than added to what
        // the old mask held.
        mask = createMaskedText();
        mask.setText(text);
        String formatted = mask.toString();
        lastResult = new FormattingResult(formatted);
        cursor.position = formatted.length();
        if (listener != null) {
            listener.onTextFormatted(lastResult, formatted);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Remembers where the edit ended; afterTextChanged reads it to place the cursor.
        cursor.position = start + count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String newValue = s.toString();
        // A listener returning true vetoes formatting; lastResult then keeps the previous text.
        if (listener != null && listener.beforeFormatting(lastResult.getText(), newValue)) {
            return;
        }
        if (maskDescriptor == null) {
            return;
        }
        // An edit at the end keeps the cursor at the end even when the mask adds characters, e.g.
        // 4 typed characters formatted to 5 put it at 5. Elsewhere it stays, clamped to the new
        // length.
        boolean atEnd = cursor.position >= newValue.length();
        mask = createMaskedText();
        mask.setText(newValue);
        String formatted = mask.toString();
        // Replacing the Editable calls this watcher again with the formatted text; the equality
        // check ends that second pass, as long as the mask leaves its own output unchanged.
        if (!formatted.equals(newValue)) {
            s.replace(0, s.length(), formatted);
        }
        cursor.position = atEnd ? formatted.length() : Math.min(cursor.position, formatted.length());
        lastResult = new FormattingResult(formatted);
        if (listener != null) {
            listener.onTextFormatted(lastResult, formatted);
        }
    }

    /**
     * Where the cursor goes after the last formatting.
     */
    public static class Cursor {

        public int position;

        public int getPosition() {
            return position;
        }
    }

    /**
     * The slots of the current mask.
     */
    public static class Slots implements Iterable<Slot> {

        public final MaskImpl mask;

        public Slots(MaskImpl mask) {
            this.mask = mask;
        }

        /**
         * A null mask counts as not filled.
         */
        public boolean isComplete() {
            return mask != null && mask.isFilled();
        }

        @Override
        public Iterator<Slot> iterator() {
            return mask == null ? Collections.<Slot>emptyIterator() : Arrays.asList(mask.getSlots()).iterator();
        }
    }
}
