/*
 * An Android text field that keeps its content shaped by a mask pattern, in which the mask
 * character marks editable slots and every other pattern character is fixed. The mask state lives
 * in an embedded AbstractMaskedView whose text and length hooks call back into this view, while
 * setMask also records the fixed characters and caps the length. A watcher classifies each edit
 * (paste, overflow, single deletion or insertion), rebuilds the text and writes it back without
 * re-triggering itself. onSelectionChanged then moves the caret off fixed characters, forward or
 * backward depending on the edit type the watcher recorded.
 */
package ru.talrifen.mcp.ui.operation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.HashSet;
import java.util.Set;

import ru.talrifen.mcp.R;
import ru.tinkoff.core.ui.watcher.AbstractTextWatcher;

public class MaskedEditText extends EditTextWithClickableIcon implements MaskedView {
    /**
     * Direction of the latest edit; onSelectionChanged reads it to decide whether a caret on a
     * fixed character is moved right or left.
     */
    private enum EditType {
        ADD, DELETE
    }

    /**
     * onTextChanged resets this to ADD at the start of every masked change and sets DELETE only
     * for a single-character deletion.
     */
    private EditType editType = EditType.ADD;

    /**
     * Holds the pattern, mask character and showPattern flag; its setText hook goes through
     * setTextWithoutCallback so text written by the mask logic never re-enters the watcher.
     */
    private AbstractMaskedView maskedView = new AbstractMaskedView() {
        @Override
        public void setText(CharSequence text) {
            MaskedEditText.this.setTextWithoutCallback(text);
        }

        @Override
        public CharSequence getText() {
            return MaskedEditText.this.getText();
        }

        @Override
        public void setMaxLength(int value) {
            MaskedEditText.this.setMaxLength(value);
        }
    };
    /**
     * Every pattern character other than the mask character, filled by setMask; setMask only adds
     * entries and nothing here removes them.
     */
    private Set<Character> disallowedChars;
    private MaskedTextWatcher watcher;

    public MaskedEditText(Context context) {
        super(context);
        initialize();
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initialize must run first because applyAttributes may call setMask, which writes into
        // the set that initialize creates.
        initialize();
        applyAttributes(attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
        applyAttributes(attrs);
    }


    @Override
    public boolean isMaskSet() {
        return maskedView.isMaskSet();
    }

    @Override
    public void setMask(String pattern, Character maskCharacter, boolean showPattern) {
        maskedView.setMask(pattern, maskCharacter, showPattern);

        if (pattern != null) {
            // The field can never be longer than the pattern, e.g. pattern "+7 (###)" caps input
            // at 8 characters.
            maskedView.setMaxLength(pattern.length());

            for (int i = 0; i < pattern.length(); i++) {
                // maskCharacter is unboxed for this comparison, so a non-null pattern with a null
                // maskCharacter throws NullPointerException.
                if ((pattern.charAt(i) != maskCharacter)) {
                    disallowedChars.add(pattern.charAt(i));
                }
            }
        }
    }

    @Override
    public String getMaskedValue() {
        return maskedView.getMaskedValue();
    }

    @Override
    public String getUnmaskedValue() {
        return maskedView.getUnmaskedValue();
    }

    @Override
    public void setMaskedValue(String maskedValue) {
        maskedView.setMaskedValue(maskedValue);
    }

    @Override
    public void setUnmaskedValue(CharSequence unmaskedValue) {
        maskedView.setUnmaskedValue(unmaskedValue);

        // With the pattern shown, the caret goes to the first still-empty slot; otherwise it goes
        // to the end of the text.
        if (maskedView.showPattern) {
            moveToFirstMaskedCharacter();
        } else {
            setSelection(getText().length());
        }
    }

    public void moveToFirstMaskedCharacter() {
        // When the pattern is shown, empty slots still contain the mask character, so its first
        // occurrence is where the next input belongs; with none left the caret goes to the end.
        int firstCurrentCharacterIndex = getFirstMaskedCharacterIndex();
        if (firstCurrentCharacterIndex != -1) {
            setSelectionWithPost(firstCurrentCharacterIndex);
        } else {
            setSelectionWithPost(getText().length());
        }
    }

    @Override
    public String getPattern() {
        return maskedView.getPattern();
    }

    @Override
    public Character getMaskCharacter() {
        return maskedView.getMaskCharacter();
    }

    @Override
    public boolean isShowPattern() {
        return maskedView.isShowPattern();
    }

    private void initialize() {
        disallowedChars = new HashSet<>();
        watcher = new MaskedTextWatcher();
        // The watcher is kept in a field so setTextWithoutCallback can detach and reattach the
        // same instance.
        addTextChangedListener(watcher);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setCustomSelectionActionModeCallback(new ActionCallback());
        }
    }

    @Override
    public void setMaxLength(int value) {
        // Replaces every existing input filter with one length filter.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(value);
        setFilters(FilterArray);
        Log.d("TAG", "value : " + value);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray array = null;

        try {
            // showPattern is read before setMask so the mask is applied with it; a mask is set
            // only when both pattern and mask character are given, and only the first character of
            // the mask-character string is used.
            array = getContext().obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
            // индексы атрибутов: 0 - символ маски, 1 - паттерн, 2 - показывать паттерн
            maskedView.showPattern = array.getBoolean(2, false);

            if (array.hasValue(1) && array.hasValue(0)) {
                setMask(
                        array.getString(1),
                        array.getString(0).charAt(0),
                        maskedView.showPattern
                );
            }
        } finally {
            // The typed array is recycled in finally so it is released even if reading the
            // attributes throws.
            if (array != null)
                array.recycle();
        }
    }

    private void setSelectionWithPost(final int index) {
        // выставляем позицию курсора отложенно, через очередь сообщений
        post(() -> MaskedEditText.this.setSelection(index));
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {

        //Если выделен хотя бы один символ и это не всё поле, то выделяем всё
        if (Math.abs(selStart - selEnd) > 0 && Math.abs(selStart - selEnd) < getText().length()) {
            setSelection(0, getText().length());
        } else {
            super.onSelectionChanged(selStart, selEnd);

            // Only a caret, not a full selection, is adjusted, and only while it lies inside the
            // pattern.
            if (Math.abs(selStart - selEnd) != getText().length()) {
                if (isMaskSet() && selStart < maskedView.pattern.length()) {
                    switch (editType) {
                        case ADD:
                            // For pattern "##-##" and text "12-3", a caret at 2 sits on '-', so
                            // the scan finds '3' and moves the caret to 3.
                            if (disallowedChars.contains(maskedView.pattern.charAt(selStart))) {
                                for (int i = selStart; i < getText().length(); i++) {
                                    if (!disallowedChars.contains(getText().charAt(i))) {
                                        setSelection(i);
                                        break;
                                    }
                                }
                            }
                            break;
                        case DELETE:
                            // The caret is clamped to the last character; then, with text "12-3"
                            // and caret 2 on '-', the backward scan lands on '2' at index 1.
                            if (selStart > getText().length() - 1) selStart = getText().length() - 1;
                            if (disallowedChars.contains(maskedView.pattern.charAt(selStart))) {
                                for (int i = selStart - 1; i >= 0; i--) {
                                    if (!disallowedChars.contains(getText().charAt(i))) {
                                        setSelection(i);
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }

    }

    /**
     * True when any pattern position from selStart down to 0 is an editable slot; selStart must be
     * inside the pattern.
     */
    private boolean hasEditableCharsToTheLeft(int selStart) {
        boolean result = false;
        for (int i = selStart; i >= 0; i--) {
            if (maskedView.pattern.charAt(i) == maskedView.maskCharacter) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Returns the first text index holding the mask character, or -1 when none does, e.g. in an
     * empty field.
     */
    private int getFirstMaskedCharacterIndex() {
        int result = -1;

        for (int i = 0; i < getText().length(); i++) {
            if (getText().charAt(i) == maskedView.maskCharacter) {
                result = i;
                break;
            }
        }

        return result;
    }

    private class MaskedTextWatcher extends AbstractTextWatcher {
        /**
         * Snapshot of the whole text before a change; the deletion and mid-text insertion branches
         * rebuild the value from it rather than from the edited text.
         */
        String beforeText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (isMaskSet()) {
                beforeText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The branches are tested in order and only the first match runs, so the paste and
            // overflow cases take precedence over single-character edits.
            if (isMaskSet()) {
                editType = EditType.ADD;
                // A multi-character insertion that breaks the pattern is treated as a paste: only
                // the inserted characters become the raw value.
                if (before == 0 && count > 1 && !maskedView.matchesPattern(s)){
                    setUnmaskedValue(s.subSequence(start, start + count).toString());
                } else if (before == maskedView.pattern.length() && count > 1 && !maskedView.matchesPattern(s)) {
                    StringBuilder valueBuilder = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        if (!disallowedChars.contains(s.charAt(i))) {
                            valueBuilder.append(s.charAt(i));
                        }
                    }
                    setUnmaskedValue(valueBuilder.toString());
                } else if(start == maskedView.pattern.length()){
                    // A change that starts at the pattern's end cannot fit, so the last character
                    // is dropped and the caret stays at start.
                    setTextWithoutCallback(s.subSequence(0, s.length() - 1).toString());
                    setSelection(start);
                } else if (maskedView.showPattern && s.length() > maskedView.pattern.length()) {
                    // Overflow with the pattern shown keeps the text before start plus the one
                    // newly typed character and drops the tail.
                    setTextWithoutCallback(s.toString().substring(0, start) + s.charAt(start));
                    setSelection(start + 1);
                } else if (s.length() > maskedView.pattern.length()) {
                    setTextWithoutCallback(s.toString().substring(0, start));
                    setSelection(start);
                } else if (before == 1 && count == 0) {
                    editType = EditType.DELETE;
                    if (maskedView.showPattern) {
                        if (maskedView.pattern.charAt(start) == maskedView.maskCharacter) {
                            //Нужно проверить что с текстом ничего не делали кроме того, что нажали BackSpace или Del
                            // для этого убеждаемся, что текст полностью соответствует паттерну с точностью до схемы
                            boolean fullSchemePattern = true;
                            // The text equals the pattern character for character only when no
                            // slot holds input, so the field is cleared instead of rebuilt.
                            for (int i = 0; i < s.length(); i++) {
                                if (s.charAt(i) != maskedView.pattern.charAt(i)) {
                                    fullSchemePattern = false;
                                    break;
                                }
                            }
                            if (!fullSchemePattern) {
                                // если пытаются удалить символ, находящийся
                                // в той позиции, где в pattern находится maskCharacter и есть хоть один
                                // символ отличный от позиции в pattern то удаляем только его
                                // и заново накладываем pattern
                                StringBuilder numberBuilder = new StringBuilder();
                                // For pattern "##-##", beforeText "12-34" and deletion at 1, the
                                // slot characters kept are '1', '3', '4', formatted to "13-4" with
                                // the caret at 1.
                                for (int i = 0; i < beforeText.length(); i++) {
                                    if (maskedView.pattern.charAt(i) == maskedView.maskCharacter && i != start) {
                                        String c = beforeText.substring(i, i + 1);
                                        numberBuilder.append(c);
                                    }
                                }
                                String number = numberBuilder.toString();
                                String resultValue = formatByPattern(number, maskedView.pattern, maskedView.maskCharacter);
                                setTextWithoutCallback(resultValue);
                                setSelection(start > resultValue.length() ? resultValue.length() : start);
                            } else {
                                // если текст полностью соответствует паттерну с точностью до схемы
                                // т.е. текст не редактировался руками, то очищаем поле
                                setTextWithoutCallback("");
                                setSelection(0);
                            }
                        } else if (hasEditableCharsToTheLeft(start)) {
                            // удаляют символ схемы: удаляем ближайший редактируемый символ слева
                            // и заново накладываем pattern
                            int startTmp = start;
                            int firstEditSymbolIndex = -1;
                            for (int i = startTmp; i >= 0; i--) {
                                if (maskedView.pattern.charAt(i) == maskedView.maskCharacter) {
                                    firstEditSymbolIndex = i;
                                    break;
                                } else {
                                    // startTmp ends equal to the slot index found, which becomes
                                    // the caret position.
                                    startTmp--;
                                }
                            }

                            if (firstEditSymbolIndex == -1) {
                                // With no slot found the previous text is restored.
                                setTextWithoutCallback(beforeText);
                                return;
                            }

                            StringBuilder textUnmasked = new StringBuilder();
                            for (int i = 0; i < beforeText.length(); i++) {
                                if (maskedView.pattern.charAt(i) == maskedView.maskCharacter && i != firstEditSymbolIndex) {
                                    String c = beforeText.substring(i, i + 1);
                                    textUnmasked.append(c);
                                }
                            }
                            String unmasked = textUnmasked.toString();
                            String resultValue = formatByPattern(unmasked, maskedView.pattern, maskedView.maskCharacter);
                            setTextWithoutCallback(resultValue);
                            setSelection(startTmp > resultValue.length() ? resultValue.length() : startTmp);
                        } else {
                            // Deleting a fixed character with no editable slot to its left clears
                            // the field.
                            setTextWithoutCallback("");
                        }
                    } else {
                        int start_fix = 0;
                        StringBuilder builder = new StringBuilder();
                        builder.append(s.subSequence(0, start - start_fix));
                        // Without the shown pattern, each fixed character from start onward is
                        // swapped with the character after it, e.g. deleting '2' from "12-34"
                        // leaves "1-34", rebuilt as "13-4" with the caret at 1.
                        for (int i = start; i < s.length(); i++) {
                            if (i < s.length() - 1 && disallowedChars.contains(s.charAt(i))) {
                                builder.append(s.charAt(i + 1));
                                builder.append(s.charAt(i));
                                i++;
                            } else {
                                builder.append(s.charAt(i));
                            }
                        }

                        setTextWithoutCallback(builder.toString());
                        setSelection(start - start_fix);
                    }
                } else if (!maskedView.matchesPattern(s.toString())) {
                    editType = EditType.ADD;
                    // А тут вводим символы
                    String text = s.toString();
                    // A single character typed at the very end is handled by applying the pattern
                    // to the whole text.
                    if (text.length() == start + 1) {
                        setTextWithoutCallback(MaskedUtils.applyPattern(text, maskedView.pattern, maskedView.maskCharacter, maskedView.showPattern));
                        if (!maskedView.showPattern) {
                            // If applying the pattern made the text longer than what was typed,
                            // the caret skips one extra place past the added character.
                            if (s.toString().length() < getText().length()) {
                                setSelection(start + 2);
                            } else {
                                setSelection(start + 1);
                            }
                        } else {
                            moveToFirstMaskedCharacter();
                        }
                    } else {
                        // если пытаются вставить символ, находящийся не в конце текста,
                        // в той позиции, где в pattern находится maskCharacter, то вставляем его куда нужно
                        // и заново накладываем pattern
                        String additionalSymbol = text.substring(start, start + 1);
                        StringBuilder textUnmasked = new StringBuilder();
                        // The new character goes into the slot sequence just before beforeText's
                        // character at start, e.g. beforeText "13-4" and '2' typed at 1 give
                        // "1234", formatted to "12-34" with the caret at 2.
                        for (int i = 0; i < beforeText.length(); i++) {
                            if (i == start) {
                                textUnmasked.append(additionalSymbol);
                            }
                            if (maskedView.pattern.charAt(i) == maskedView.maskCharacter) {
                                String c = beforeText.substring(i, i + 1);
                                textUnmasked.append(c);
                            }
                        }
                        String unmasked = textUnmasked.toString();
                        String resultValue = formatByPattern(unmasked, maskedView.pattern, maskedView.maskCharacter);
                        setTextWithoutCallback(resultValue);
                        setSelection(start + 1);
                    }
                }
            }
        }
    }

    public void setTextWithoutCallback(CharSequence text) {
        // Removing the watcher keeps the rewrite from re-entering onTextChanged; other listeners
        // and onSelectionChanged still run on the new text.
        removeTextChangedListener(watcher);
        setText(text);
        addTextChangedListener(watcher);
    }

    private String formatByPattern(String number, String pattern, char maskCharacter) {
        StringBuilder result = new StringBuilder();
        // Fixed characters are copied and slots are filled in order until the pattern or the input
        // runs out, so with "##-##", "134" gives "13-4", while "12" gives just "12", because the
        // loop stops before the dash.
        for (int i = 0, j = 0; i < pattern.length() && j < number.length(); ) {
            Character ch = pattern.charAt(i++);
            if (ch.equals(maskCharacter)) {
                result.append(number.charAt(j++));
            } else {
                result.append(ch);
            }
        }

        return result.toString();
    }

    @TargetApi(11)
    private class ActionCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning true lets the action mode, and so the selection menu, be shown.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == android.R.id.cut) {
                setUnmaskedValue("");
                return true;
            } else {
                return false;
            }
        }
    }
}
