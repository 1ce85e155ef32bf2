/*
 * Edit field that keeps its text in the shape of a mask pattern such as a phone number, where one
 * mask character marks the positions to fill and every other pattern character is a fixed literal.
 * The pattern, mask character and showPattern flag live in an AbstractMaskedView delegate wired
 * back to this view's text, so the value accessors forward to it. setMask also collects the
 * literals into disallowedChars, which the selection and deletion logic use to keep the caret off
 * literals and to put deleted literals back. Each edit passes through MaskedTextWatcher, whose
 * rewrites call setText again and so re-enter it.
 */
package ru.tinkoff.core.ui.widget.masked;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.HashSet;
import java.util.Set;

import ru.talrifen.mcp.ui.operation.MaskedUtils;
import ru.tinkoff.core.ui.R;
import ru.tinkoff.core.ui.watcher.AbstractTextWatcher;
import ru.tinkoff.core.ui.widget.edit.EditTextWithClickableIcon;

public class MaskedEditText extends EditTextWithClickableIcon implements MaskedView {
    /**
     * Its setText and getText call back into this view; this class also reads its package-private
     * pattern, maskCharacter and showPattern fields directly.
     */
    protected AbstractMaskedView maskedView;
    /**
     * Every non-mask character of each pattern passed to setMask.
     */
    private Set<Character> disallowedChars;

    public MaskedEditText(Context context) {
        super(context);
        initialize();
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initialize must come first: applyAttributes writes showPattern into the delegate and
        // calls setMask, which adds to disallowedChars, and both are created in initialize.
        this.initialize();
        applyAttributes(attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initialize();
        applyAttributes(attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        int unmaskedLength = Math.abs(selStart - selEnd);
        // Any partial selection is widened to the whole text; that setSelection re-enters this
        // method with a full-range selection, which takes the else branch.
        if (unmaskedLength > 0 && unmaskedLength < getText().length()) {
            setSelection(0, getText().length());
        } else {
            super.onSelectionChanged(selStart, selEnd);
            // Only a bare caret is adjusted; a whole-text selection is left alone.
            if (unmaskedLength != getText().length()) {
                if (isMaskSet() && selStart < this.maskedView.pattern.length()) {
                    // A caret on a pattern literal moves right to the first text character that is
                    // not a literal: for pattern (999) 999 and a caret at 0 over (, it lands on 1.
                    // If none exists the caret stays.
                    if (disallowedChars.contains(this.maskedView.pattern.charAt(selStart))) {
                        for (int i = selStart; i < getText().length(); i++) {
                            if (!disallowedChars.contains(getText().charAt(i))) {
                                setSelection(i);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Only on gaining focus with placeholders shown does the caret jump to the first
        // placeholder.
        if (focused && this.maskedView.showPattern) {
            moveToFirstMaskedCharacter();
        }
    }

    public boolean isMaskSet() {
        return this.maskedView.isMaskSet();
    }

    /**
     * Sets the mask to the editable and shows the pattern.
     *
     * @param pattern       pattern with mask characters. For example: (999) 99-999
     * @param maskCharacter character in the pattern that will be replaced with required characters, for example '9'
     * @param showPattern   if shown, then result will be (999) 999-999.
     */
    public void setMask(String pattern, Character maskCharacter, boolean showPattern) {
        // pattern and maskCharacter must be non-null, since the loop reads the pattern and unboxes
        // the character. The delegate may already set the text to the pattern before the new
        // literals are added, so watcher calls fired by that setText see the older set.
        this.maskedView.setMask(pattern, maskCharacter, showPattern);
        for (int i = 0; i < pattern.length(); i++) {
            if (pattern.charAt(i) != maskCharacter) {
                disallowedChars.add(pattern.charAt(i));
            }
        }
    }

    /**
     * Returns the text with masking symbols
     *
     * @return text with masking symbols
     */
    public String getMaskedValue() {
        return this.maskedView.getMaskedValue();
    }

    /**
     * Returns the clean value
     *
     * @return clean value. For example: 9991234567.
     */
    public String getUnmaskedValue() {
        return this.maskedView.getUnmaskedValue();
    }

    /**
     * Sets masked value to the view.
     *
     * @param maskedValue masked value, for example: (999) 999-9999 (for '(999) 999-9999' pattern).
     */
    public void setMaskedValue(String maskedValue) {
        this.maskedView.setMaskedValue(maskedValue);
    }

    /**
     * Sets a clean value to the view.
     *
     * @param cleanValue plain value, for example: 9991234567 (for '(999) 999-9999' pattern).
     */
    public void setUnmaskedValue(CharSequence cleanValue) {
        this.maskedView.setUnmaskedValue(cleanValue);

        // With placeholders shown the text keeps the full pattern length, so the caret goes to the
        // first placeholder; otherwise it goes to the end of the text.
        if (this.maskedView.showPattern) {
            moveToFirstMaskedCharacter();
        } else {
            setSelection(getText().length());
        }
    }

    /**
     * Places the caret on the first mask character, or at the end when none is left; the selection
     * is posted so it is applied after the current focus or text-change handling returns.
     */
    public void moveToFirstMaskedCharacter() {
        int firstMaskedCharacterIndex = getFirstMaskedCharacterIndex();
        if (firstMaskedCharacterIndex != -1) {
            setSelectionWithPost(firstMaskedCharacterIndex);
        } else {
            setSelectionWithPost(getText().length());
        }
    }

    /**
     * With pattern (999) 999 hidden, text (123) 4 has 7 of 9 characters and is not filled.
     */
    public boolean isFilled() {
        if (this.maskedView.showPattern) {
            return getFirstMaskedCharacterIndex() == -1;
        } else {
            return getText().length() == this.maskedView.pattern.length();
        }
    }

    public String getPattern() {
        return this.maskedView.getPattern();
    }

    public Character getMaskCharacter() {
        return this.maskedView.getMaskCharacter();
    }

    public boolean isShowPattern() {
        return this.maskedView.isShowPattern();
    }

    public boolean isTextFilledMask() {
        String maskedText = getMaskedValue();
        Character maskCharacter = getMaskCharacter();
        return !maskedText.contains(maskCharacter.toString());
    }

    /**
     * Runs from the constructor through initialize, before any subclass field initializers, so an
     * override must not depend on them.
     */
    protected void initMaskedView() {
        this.maskedView = new AbstractMaskedView() {
            @Override
            public void setText(CharSequence text) {
                MaskedEditText.this.setText(text);
            }

            @Override
            public CharSequence getText() {
                return MaskedEditText.this.getText();
            }
        };
    }

    protected void initTextWatcher() {
        addTextChangedListener(new MaskedTextWatcher());
    }

    private void initialize() {
        // The delegate and disallowedChars must exist before the watcher is added, because watcher
        // callbacks read both.
        initMaskedView();
        disallowedChars = new HashSet<>();
        initTextWatcher();
        setCustomSelectionActionModeCallback(new ActionCallback());
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
            // showPattern is stored first so it can be passed to setMask. The mask is applied only
            // when both pattern and maskCharacter attributes exist, and only the first character
            // of maskCharacter is used, so it must not be empty.
            this.maskedView.showPattern = typedArray.getBoolean(R.styleable.MaskedEditText_showPattern, false);
            if (typedArray.hasValue(R.styleable.MaskedEditText_pattern) && typedArray.hasValue(R.styleable.MaskedEditText_maskCharacter)) {
                setMask(
                        typedArray.getString(R.styleable.MaskedEditText_pattern),
                        typedArray.getString(R.styleable.MaskedEditText_maskCharacter).charAt(0),
                        this.maskedView.showPattern
                );
            }
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private void setSelectionWithPost(final int selection) {
        post(new Runnable() {
            @Override
            public void run() {
                MaskedEditText.this.setSelection(selection);
            }
        });
    }

    /**
     * Determines if there are assignable characters at or before the specified position.
     *
     * @param position Position to be checked
     * @return True if an assignable character exists at or before the specified position,
     * otherwise false.
     */
    private boolean hasEditableCharsToTheLeft(int position) {
        boolean hasEditableCharacter = false;
        // Reads the pattern from position down to 0, so position must be below the pattern length;
        // the watcher checks start against that length before calling this.
        for (int index = position; index >= 0; index--) {
            if (this.maskedView.pattern.charAt(index) == this.maskedView.maskCharacter) {
                hasEditableCharacter = true;
                break;
            }
        }
        return hasEditableCharacter;
    }

    private boolean isCharAllowed(char item) {
        return !disallowedChars.contains(item);
    }

    private int getFirstMaskedCharacterIndex() {
        int index = -1;
        for (int i = 0; i < getText().length(); i++) {
            if (getText().charAt(i) == this.maskedView.maskCharacter) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * beforeTextChanged saves the character about to be replaced or deleted, and onTextChanged
     * picks one case from the edit's start, removed count (stop) and inserted count (after). Each
     * setText re-enters this watcher, so every case must leave text that a later pass leaves
     * alone.
     */
    protected class MaskedTextWatcher extends AbstractTextWatcher {
        /**
         * Kept between calls, so an append at the end of the text leaves the value from an earlier
         * edit.
         */
        private Character oldCharacter;

        @Override
        public void beforeTextChanged(CharSequence text, int start, int nothing, int end) {
            if (isMaskSet() && text.length() > start) {
                oldCharacter = text.charAt(start);
            }
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int stop, int after) {
            if (isMaskSet()) {
                // The inserted part alone is treated as an unmasked value. Pattern (999) 999
                // hidden, empty text, pasting 123456 gives (123) 456, which matches on re-entry
                // and stops.
                if (stop == 0 && after > 1 && !maskedView.matchesPattern(text)) { // Пришло новое значение
                    MaskedEditText.this.setUnmaskedValue(text.subSequence(start, start + after));
                } else if (stop == maskedView.pattern.length() && after > 1 && !maskedView.matchesPattern(text)) {
                    StringBuilder textToPaste = new StringBuilder();
                    for (int j = 0; j < text.length(); j++) {
                        if (!disallowedChars.contains(text.charAt(j)) || Character.isDigit(text.charAt(j))) {
                            textToPaste.append(text.charAt(j));
                        }
                    }
                    MaskedEditText.this.setUnmaskedValue(textToPaste.toString());
                } else if (start == maskedView.pattern.length()) { // удаляем последнюю цифру, если строка заполнена полностью
                    // An edit at the index just past the pattern end: the last character is
                    // dropped and the caret stays at start.
                    setText(text.subSequence(0, text.length() - 1));
                    setSelection(start);
                } else if (maskedView.showPattern
                        && text.length() > maskedView.pattern.length()
                        && oldCharacter != null && oldCharacter.equals(maskedView.maskCharacter)) {
                    // Typing over a placeholder keeps the typed character at start and drops the
                    // placeholder pushed to start + 1. Pattern (___) ___ with mask _, caret 1,
                    // typing 5: (5___) ___ becomes (5__) ___, caret 2.
                    setText(text.toString().substring(0, start) + text.charAt(start) + text.toString().substring(start + 2));
                    setSelection(start + 1);
                } else if (text.length() > maskedView.pattern.length()) {
                    // Any other single insertion that overflows the pattern, such as typing over a
                    // literal, is undone: the result is the old text with the caret at start.
                    setText(text.toString().substring(0, start) + oldCharacter + text.toString().substring(start + 2));
                    setSelection(start);
                } else if (stop == 1 && after == 0) { // Обработка удаление символов
                    if (maskedView.showPattern && maskedView.pattern.length() > start) {
                        if (maskedView.pattern.charAt(start) == maskedView.maskCharacter) { // Если под курсором маскируемое значение, то нужно очистить символ под курсором
                            // Pattern (___) ___, deleting 5 at 1 in (5__) ___ leaves (__) ___, and
                            // _ is put back at 1.
                            setText(String.format("%s%s%s", text.toString().substring(0, start), maskedView.maskCharacter, text.toString().substring(start)));
                            setSelection(start);
                        } else {
                            if (maskedView.pattern.charAt(start) == maskedView.maskCharacter) { // FIXME: condition here is same to the upper one
                                for (int i = start - 1; i >= 0; i--) {
                                    if (maskedView.pattern.charAt(i) == maskedView.maskCharacter) { // Первый найденный символ
                                        String unmaskedText = text.toString().substring(0, i);
                                        MaskedEditText.this.setText(MaskedUtils.applyPattern(
                                                unmaskedText,
                                                maskedView.pattern,
                                                maskedView.maskCharacter,
                                                maskedView.showPattern));
                                        return;
                                    }
                                }
                                MaskedEditText.this.setText(this.oldCharacter + text.toString());
                            } else if (!hasEditableCharsToTheLeft(start)) { // нет маскируемых символов до курсора включительно
                                // A literal with no mask position at or before it, such as a
                                // leading (, is put back at start.
                                MaskedEditText.this.setText("" + text.subSequence(0, start) + this.oldCharacter + text.toString().substring(start));
                            } else {
                                // j counts the deleted literal plus the run of literals just
                                // before it; the mask position before that run is cleared instead
                                // and the literals are restored.
                                int j = 1;
                                for (int i = start - 1; i >= 0; i--) {
                                    if (disallowedChars.contains(maskedView.pattern.charAt(i))) {
                                        j++;
                                    } else {
                                        break;
                                    }
                                }
                                if (j == 1) {
                                    // With mask _, deleting ) at 4 in (123) ___ leaves (123 ___;
                                    // position 3 is a mask position, so j is 1 and the text
                                    // becomes (12_) ___, caret 3.
                                    MaskedEditText.this.setText(String.format("%s%s%s%s", text.toString().substring(0, start - 1), maskedView.maskCharacter, this.oldCharacter, text.toString().substring(start)));
                                } else {
                                    // Deleting the space at 5 in (123) 4__ leaves (123)4__; ) at 4
                                    // is a literal, so j is 2 and the result is (12_) 4__, caret
                                    // 3.
                                    MaskedEditText.this.setText(String.format("%s%s%s%s%s", text.toString().substring(0, start - j), maskedView.maskCharacter, text.toString().substring(start - j + 1, start), this.oldCharacter, text.toString().substring(start)));
                                }
                                setSelectionWithPost(start - j);
                            }
                        }
                    } else {
                        int newStart = 0;
                        // If the removed character was a literal, it is restored and the character
                        // before it is removed instead; newStart records that one-position shift
                        // for the caret.
                        if (start > 0 && !isCharAllowed(this.oldCharacter)) {
                            text = text.toString().substring(0, start - 1) + this.oldCharacter + text.toString().substring(start);
                            newStart = 1;
                        }
                        StringBuilder textBuilder = new StringBuilder();
                        textBuilder.append(text.subSequence(0, start - newStart));
                        for (int i = start; i < text.length(); i++) {
                            // From start on, each literal that is not the last character is
                            // swapped with the character after it, and both are consumed.
                            if (i < text.length() - 1 && disallowedChars.contains(text.charAt(i))) {
                                textBuilder.append(text.charAt(i + 1)).append(text.charAt(i));
                                i++;
                            } else {
                                textBuilder.append(text.charAt(i));
                            }
                        }
                        MaskedEditText.this.setText(textBuilder.toString());
                        MaskedEditText.this.setSelection(start - newStart);
                    }
                } else if (!maskedView.matchesPattern(text.toString())) {
                    // Any other edit that leaves the text off the pattern is rebuilt by
                    // MaskedUtils.applyPattern from the raw text and the delegate's pattern, mask
                    // character and showPattern flag.
                    MaskedEditText.this.setText(MaskedUtils.applyPattern(
                            text.toString(),
                            maskedView.pattern,
                            maskedView.maskCharacter,
                            maskedView.showPattern)
                    );
                    if (!maskedView.showPattern) {
                        // With the pattern hidden the caret moves past the edited character, and
                        // one more when the rebuilt text is longer than the raw text.
                        if (text.toString().length() < getText().length()) {
                            setSelection(start + 2); // Пропускаем символ
                        } else {
                            setSelection(start + 1);
                        }
                    } else {
                        moveToFirstMaskedCharacter();
                    }
                }
            }
        }
    }

    /**
     * Create and prepare return true so the selection menu is shown.
     */
    private class ActionCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean result = false;
            // Cut empties the value through setUnmaskedValue without copying it; other items
            // return false.
            if (item.getItemId() == android.R.id.cut) {
                MaskedEditText.this.setUnmaskedValue("");
                result = true;
            }
            return result;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }
}
