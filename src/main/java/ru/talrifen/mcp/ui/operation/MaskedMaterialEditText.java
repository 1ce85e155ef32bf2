/*
 * Keeps the text of an EditText shaped by a pattern in which the mask character marks each
 * editable slot and every other character is a fixed literal. Mask state lives in the maskedView
 * delegate, whose setText, getText and setMaxLength route back to this view, so setMask also caps
 * the input length at the pattern length. A text watcher rewrites each edit through
 * setTextWithoutCallback and records whether the edit added or deleted, and onSelectionChanged
 * reads that flag to step the caret off literal positions. Both paths read the pattern whenever a
 * mask is set, so setMask must run before editing begins.
 */
package ru.talrifen.mcp.ui.operation;

import android.util.Log;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.talrifen.mcp.R;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.ui.watcher.AbstractTextWatcher;

/**
 * Класс для установки маски на инпут ввода.
 */
public class MaskedMaterialEditText extends MaterialEditText implements MaskedView {

    /**
     * Set by the watcher on each edit and read by onSelectionChanged: ADD moves the caret forward
     * past literals, DELETE moves it backward.
     */
    private enum EditType {
        ADD, DELETE
    }

    private MaskedTextWatcher watcher;
    private EditType editType = EditType.ADD;
    /**
     * Holds the pattern, mask character and showPattern flag; its setText goes through
     * setTextWithoutCallback so that writes made by the mask do not re-enter the watcher.
     */
    private AbstractMaskedView maskedView = new AbstractMaskedView() {
        @Override
        public void setText(final CharSequence text) {
            MaskedMaterialEditText.this.setTextWithoutCallback(text);
        }

        @Override
        public CharSequence getText() {
            return MaskedMaterialEditText.this.getText();
        }

        @Override
        public void setMaxLength(final int value) {
            MaskedMaterialEditText.this.setMaxLength(value);
        }
    };
    /**
     * Literal characters of the pattern, meaning every pattern character other than the mask
     * character; setMask only adds to it, so a second mask keeps the literals of the first.
     */
    private Set<Character> disallowedChars;
    /**
     * Filters added through addInputFilter, kept so that setMaxLength can swap out its own
     * LengthFilter.
     */
    private List<InputFilter> inputFilters;
    /**
     * The LengthFilter currently held in inputFilters, tracked so that the next setMaxLength can
     * remove it.
     */
    private InputFilter.LengthFilter maxLengthFilter;

    public MaskedMaterialEditText(final Context context) {
        super(context);

        // No attributes here, so a mask is only present after an explicit setMask call.
        initialize();
    }

    public MaskedMaterialEditText(final Context context, final AttributeSet attributes) {
        super(context, attributes);

        // initialize must come first because applyAttributes may call setMask, which adds to the
        // set created there.
        initialize();
        applyAttributes(attributes);
    }

    public MaskedMaterialEditText(final Context context, final AttributeSet attributes, final int defStyle) {
        super(context, attributes, defStyle);

        initialize();
        applyAttributes(attributes);
    }

    @Override
    protected void onSelectionChanged(final int selStart, final int selEnd) {
        // A selection that is non-empty but shorter than the text is widened to the whole text, so
        // the user can only place a caret or select everything; for a text of length 5, a
        // selection of 1..3 becomes 0..5 and re-enters this method through the else branch.
        if (Math.abs(selStart - selEnd) > 0 && Math.abs(selStart - selEnd) < getText().length()) {
            setSelection(0, getText().length());
        } else {
            super.onSelectionChanged(selStart, selEnd);

            // Once partial selections are redirected, only a caret reaches this block, and only
            // when the text is not empty.
            if (Math.abs(selStart - selEnd) != getText().length() && isMaskSet()) {
                // A caret at or past the end of the pattern is left where it is.
                if (selStart < maskedView.pattern.length()) {
                    switch (editType) {
                        case ADD:
                            // After an addition, a caret on a literal slot moves forward to the
                            // first text character that is not a literal; with pattern "##-##" and
                            // text "12-3", a caret at 2 moves to 3, and it stays put if no such
                            // character follows.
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
                            int index = selStart;

                            // After a deletion the caret can equal the text length, so it is
                            // clamped to the last character index before the pattern is read.
                            if (index > getText().length() - 1) {
                                index = getText().length() - 1;
                            }

                            // After a deletion, a caret on a literal slot moves back to the
                            // nearest earlier non-literal; with text "12-3", a caret at 2 moves to
                            // 1.
                            if (disallowedChars.contains(maskedView.pattern.charAt(index))) {
                                for (int i = index - 1; i >= 0; i--) {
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

    @Override
    public boolean isMaskSet() {
        return maskedView.isMaskSet();
    }

    @Override
    public void setMask(final String pattern, final Character maskCharacter,
                        final boolean showPattern) {
        maskedView.setMask(pattern, maskCharacter, showPattern);

        if (pattern != null) {
            // The maximum length equals the pattern length, so typing cannot extend the text
            // beyond the pattern.
            maskedView.setMaxLength(pattern.length());

            //Заполняем кэш символов, которые нельзя удалять
            for (int i = 0; i < pattern.length(); i++) {
                // Each non-mask character is recorded as a literal, and repeated literals collapse
                // in the set.
                if (pattern.charAt(i) != maskCharacter) {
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
    public void setMaskedValue(final String maskedValue) {
        maskedView.setMaskedValue(maskedValue);
    }

    @Override
    public void setUnmaskedValue(final CharSequence unmaskedValue) {
        maskedView.setUnmaskedValue(unmaskedValue);
        // With the pattern shown, unfilled slots still hold mask characters, so the caret goes to
        // the first of them; otherwise the text ends at the last entered character and the caret
        // goes to the end.
        if (maskedView.showPattern) {
            moveToFirstMaskedCharacter();
        } else {
            setSelection(getText().length());
        }

    }

    public void moveToFirstMaskedCharacter() {
        // The selection is posted so that it applies after the current text update has been
        // processed; when no mask character remains, the caret goes to the end.
        final int index = getFirstMaskedCharacterIndex();
        if (index != -1) {
            setSelectionWithPost(index);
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
    public void setMaxLength(final int value) {
        // Each call replaces the LengthFilter added by the previous call.
        if (inputFilters != null && maxLengthFilter != null) {
            inputFilters.remove(maxLengthFilter);
        }
        maxLengthFilter = new InputFilter.LengthFilter(value);
        addInputFilter(maxLengthFilter);
        Logger.log(Log.DEBUG, "TAG", "value : " + value);
    }

    @Override
    public boolean isShowPattern() {
        return maskedView.isShowPattern();
    }

    /**
     * Добавляет указанный фильтр к уже существующим.
     *
     * @param inputFilter фильтр, который нужно добавить
     */
    public void addInputFilter(final InputFilter inputFilter) {
        // The list is created lazily on the first filter.
        if (inputFilters == null) {
            inputFilters = new ArrayList<>();
        }
        inputFilters.add(inputFilter);
        // setFilters replaces the view's whole filter array, so the full list is pushed on each
        // call.
        final InputFilter[] inputFiltersArray = inputFilters.toArray(new InputFilter[inputFilters.size()]);
        setFilters(inputFiltersArray);
    }

    private void initialize() {
        // The watcher is attached once here; the setTextWithoutCallback methods detach it and
        // attach it again around their own writes.
        disallowedChars = new HashSet<>();
        watcher = new MaskedTextWatcher();
        addTextChangedListener(watcher);

        // The custom selection callback is installed only on API levels that have ActionMode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setCustomSelectionActionModeCallback(new ActionCallback());
        }
    }

    private void applyAttributes(final AttributeSet attributes) {
        TypedArray a = null;

        try {
            a = getContext().obtainStyledAttributes(attributes, R.styleable.MaskedEditText);

            // Indexes 0, 1 and 2 of the styleable are read as the mask character, the pattern and
            // the show-pattern flag; only the first character of the mask attribute is used, and a
            // mask is set only when both the pattern and the mask character are present.
            maskedView.showPattern = a.getBoolean(2, false);

            if (a.hasValue(1) && a.hasValue(0)) {
                setMask(a.getString(1),
                        a.getString(0).charAt(0),
                        maskedView.showPattern);
            }
        } finally {
            if (a != null) {
                // Recycling sits in finally so the TypedArray is returned even if setMask throws.
                a.recycle();
            }
        }

    }

    private void setSelectionWithPost(final int position) {
        // Posting puts the selection on the UI message queue, so it runs after the current
        // callback returns.
        post(() -> setSelection(position));
    }

    private boolean hasEditableCharsToTheLeft(final int position) {
        // Scans the pattern from position down to 0 and returns true at the first mask character;
        // position must lie inside the pattern.
        for (int i = position; i >= 0; i--) {
            if (maskedView.pattern.charAt(i) == maskedView.maskCharacter) {
                return true;
            }
        }
        return false;
    }

    private int getFirstMaskedCharacterIndex() {
        // Searches the current text, not the pattern, so with the pattern shown it finds the first
        // unfilled slot; it returns -1 when the text holds no mask character.
        for (int i = 0; i < getText().length(); i++) {
            if (getText().charAt(i) == maskedView.maskCharacter) {
                return i;
            }
        }
        return -1;
    }

    public void setTextWithoutCallback(final CharSequence text) {
        // The watcher is detached so that this write does not call onTextChanged again and
        // recurse.
        removeTextChangedListener(watcher);
        setText(text);
        addTextChangedListener(watcher);
    }


    public void setTextWithoutCallbackWithPost(final CharSequence text) {
       // Same as setTextWithoutCallback, but deferred until the current watcher callback has
       // finished.
       post(() -> {
           removeTextChangedListener(watcher);
           setText(text);
           addTextChangedListener(watcher);
       });
    }

    /**
     * Walks the pattern, copying literals and filling each mask slot with the next input
     * character, and stops when either string runs out; input "123" with pattern "##-##" gives
     * "12-3", and any literals after the last filled slot are left out.
     */
    private String formatByPattern(final String input, final String pattern, final char maskCharacter) {
        int i = 0, j = 0;
        final StringBuilder result = new StringBuilder();
        while (j < pattern.length() && i < input.length()) {
            final Character c = pattern.charAt(j);
            j++;
            if (c.equals(maskCharacter)) {
                result.append(input.charAt(i));
                i++;
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }


    /**
     * Create and prepare return true so the standard text menu shows; cut clears the value through
     * setUnmaskedValue and consumes the click, while every other item returns false and gets
     * default handling.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class ActionCallback implements android.view.ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(final android.view.ActionMode mode, final Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(final android.view.ActionMode mode, final Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(final android.view.ActionMode mode, final MenuItem item) {
            if (item.getItemId() == android.R.id.cut) {
                MaskedMaterialEditText.this.setUnmaskedValue("");

                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(final android.view.ActionMode mode) {
        }
    }

    private class MaskedTextWatcher extends AbstractTextWatcher {

        /**
         * Snapshot of the text before the edit, taken only while a mask is set; the delete and
         * insert branches rebuild the text from it.
         */
        private String beforeText;

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            if (MaskedMaterialEditText.this.isMaskSet()) {
                beforeText = s.toString();
            }
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            if (MaskedMaterialEditText.this.isMaskSet()) {
                // Each edit starts as ADD; only the single-character deletion branch switches it
                // to DELETE.
                editType = EditType.ADD;

                // A multi-character insertion that breaks the pattern, such as a paste, keeps only
                // the inserted characters and applies them as the unmasked value, dropping the
                // rest of the text.
                if (before == 0 && count > 1 && !maskedView.matchesPattern(s)) {
                    setUnmaskedValue(s.subSequence(start, start + count).toString());

                } else if (before == maskedView.pattern.length() && count > 1 && !maskedView.matchesPattern(s)) {
                    // The whole pattern-length text was replaced by several characters, so the
                    // literals are stripped from the new text and the remaining characters are
                    // applied again as the unmasked value.
                    final StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        if (!disallowedChars.contains(s.charAt(i))) {
                            builder.append(s.charAt(i));
                        }
                    }
                    setUnmaskedValue(builder.toString());
                } else if (start == maskedView.pattern.length()) {
                    // An edit that starts exactly at the pattern length is undone by dropping the
                    // last character of the text.
                    setTextWithoutCallback(s.subSequence(0, s.length() - 1).toString());
                    setSelection(start);
                } else if (maskedView.showPattern && s.length() > maskedView.pattern.length()) {
                    // With the pattern shown, text longer than the pattern keeps everything before
                    // start plus the one typed character and discards the rest.
                    setTextWithoutCallback(s.toString().substring(0, start) + s.charAt(start));
                    setSelection(start + 1);
                } else if (s.length() > maskedView.pattern.length()) {
                    // Without the pattern shown, text longer than the pattern is cut at start,
                    // which drops the insertion.
                    setTextWithoutCallback(s.toString().substring(0, start));
                    setSelection(start);
                } else if (before == 1 && count == 0) {
                    editType = EditType.DELETE;
                    if (maskedView.showPattern) {
                        // The deleted character was a slot: if every remaining character still
                        // matches the pattern, nothing was typed and the field is cleared;
                        // otherwise the other filled slots of beforeText are laid out again,
                        // shifting later characters left, so deleting at 0 in "12-34" gives
                        // "23-4".
                        if (maskedView.pattern.charAt(start) == maskedView.maskCharacter) {
                            boolean haveReadyChar = false;
                            int i = 0;
                            for (; i < s.length(); i++) {
                                if (s.charAt(i) != maskedView.pattern.charAt(i)) {
                                    haveReadyChar = true;
                                    break;
                                }
                            }
                            if (!haveReadyChar) {
                                setTextWithoutCallbackWithPost("");
                                return;
                            }
                            StringBuilder str = new StringBuilder();
                            for (i = 0; i < beforeText.length(); i++) {
                                if (maskedView.pattern.charAt(i) == maskedView.maskCharacter && i != start) {
                                    String temp = beforeText.substring(i, i + 1);
                                    str.append(temp);
                                }
                            }
                            final String result = formatByPattern(str.toString(), maskedView.pattern, maskedView.maskCharacter);
                            setTextWithoutCallback(result);
                            // The caret is clamped because the rebuilt text may be shorter than
                            // start.
                            setSelection((start > result.length()) ? result.length() : start);
                            return;
                        } else if (hasEditableCharsToTheLeft(start)) {
                            int newStart = start;
                            int i = start;
                            int new_i = -1;
                            for (; i >= 0; i--) {
                                if (maskedView.pattern.charAt(i) == maskedView.maskCharacter) {
                                    new_i = i;
                                    break;
                                }
                                newStart--;
                            }
                            if (new_i == -1) {
                                setTextWithoutCallback(beforeText);
                                return;
                            }
                            StringBuilder str = new StringBuilder();
                            for (i = 0; i < beforeText.length(); i++) {
                                if (maskedView.pattern.charAt(i) == maskedView.maskCharacter && i != new_i) {
                                    String temp = beforeText.substring(i, i + 1);
                                    str.append(temp);
                                }
                            }
                            String result = formatByPattern(str.toString(), maskedView.pattern, maskedView.maskCharacter);
                            setTextWithoutCallback(result);
                            setSelection((newStart > result.length()) ? result.length() : newStart);
                            return;
                        } else {
                            // The deleted literal has no slot to its left, so the field is
                            // cleared.
                            setTextWithoutCallbackWithPost("");
                            return;
                        }
                    }

                    // Without the pattern shown, the text is kept up to start; from there each
                    // literal swaps places with the character after it, so deleting the '2' in
                    // "12-34" leaves "1-34" and then becomes "13-4" with the caret at 1.
                    int locSt = 0;
                    int i = start;
                    StringBuilder str = new StringBuilder();
                    str.append(s.subSequence(0, start - locSt));
                    while (i < s.length()) {
                        if (i < s.length() - 1) {
                            if (disallowedChars.contains(s.charAt(i))) {
                                str.append(s.charAt(i + 1));
                                str.append(s.charAt(i));
                                i += 1;
                            } else {
                                str.append(s.charAt(i));
                            }
                        } else {
                            str.append(s.charAt(i));
                        }

                        i += 1;
                    }
                    setTextWithoutCallback(str.toString());
                    setSelection(start - locSt);
                } else if (!maskedView.matchesPattern(s.toString())) {
                    editType = EditType.ADD;
                    int newStart = start;
                    String mForCursor = s.toString();
                    // Typing at the end sends the whole text through MaskedUtils.applyPattern; the
                    // caret then moves one place past the typed character, or two places when the
                    // result came out longer.
                    if (mForCursor.length() == newStart + 1) {
                        final String result = MaskedUtils.applyPattern(mForCursor, maskedView.pattern, maskedView.maskCharacter, maskedView.showPattern);
                        setTextWithoutCallback(result);
                        if (!maskedView.showPattern) {
                            if (s.toString().length() < getText().length()) {
                                setSelection(newStart + 2);
                            } else {
                                setSelection(newStart + 1);
                            }
                        } else {
                            moveToFirstMaskedCharacter();
                        }
                    } else {
                        // Typing in the middle rebuilds the text from the slot characters of
                        // beforeText, with the new character inserted at newStart, and lays them
                        // out again so later characters shift right; typing '2' at 1 in "13-4"
                        // gives "12-34" with the caret at 2.
                        String inputSymbol = mForCursor.substring(newStart, newStart + 1);
                        int i = 0;
                        StringBuilder str = new StringBuilder();
                        while (i < beforeText.length()) {
                            if (i == newStart) {
                                str.append(inputSymbol);
                            }
                            if (maskedView.pattern.charAt(i) == maskedView.maskCharacter) {
                                String temp = beforeText.substring(i, i + 1);
                                str.append(temp);
                            }
                            i++;

                        }
                        String result = formatByPattern(str.toString(), maskedView.pattern, maskedView.maskCharacter);
                        setTextWithoutCallback(result);
                        setSelection(newStart + 1);
                    }
                }
            }
        }

    }

}
