/*
 * Edit text for document numbers. Input is forced to upper case, suggestions are off and a regular
 * expression from DriverLicenseValidator is set. A watcher regroups the characters as two, two and
 * the rest, separated by spaces. The all-caps filter is kept whatever filters are set later.
 */
package ru.talrifen.mcp.ui.uifields;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.talrifen.mcp.business.validators.DriverLicenseValidator;
import ru.tinkoff.core.ui.watcher.AbstractTextWatcher;
import ru.talrifen.mcp.ui.widget.McpEditText;
import ru.talrifen.mcp.util.UiUtils;

public class DocumentNumberEditText extends McpEditText {

    private InputFilter allCapsInputFilter;

    public DocumentNumberEditText(Context context) {
        super(context);
        initDocumentNumberEditText();
    }

    public DocumentNumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDocumentNumberEditText();
    }

    public DocumentNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDocumentNumberEditText();
    }

    private void initDocumentNumberEditText() {
        setInputType(UiUtils.getInputTypeForNoSuggestsInput());
        setRegExp(DriverLicenseValidator.getRegExp());
        initAllCapsInputFilter();
        super.setFilters(new InputFilter[] {allCapsInputFilter});
        addTextChangedListener(new DocumentNumberWatcher());
    }

    /**
     * Keeps the caller's filters and appends the shared all-caps instance unless it is already
     * there. The filter is created on demand so this works whichever of setFilters or the
     * constructor runs first.
     */
    @Override public void setFilters(InputFilter[] filters) {
        List<InputFilter> newFilters = new ArrayList<>(Arrays.asList(filters));
        initAllCapsInputFilter();
        if(!newFilters.contains(allCapsInputFilter)) {
            newFilters.add(allCapsInputFilter);
        }
        super.setFilters(newFilters.toArray(new InputFilter[newFilters.size()]));
    }

    private void initAllCapsInputFilter() {
        if(allCapsInputFilter == null) {
            allCapsInputFilter = new InputFilter.AllCaps();
        }
    }

    private class DocumentNumberWatcher extends AbstractTextWatcher {

        /**
         * True when the last edit removed text and inserted nothing; such edits are not
         * reformatted, so spaces can be deleted.
         */
        private boolean delete;

        @Override public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            super.beforeTextChanged(s, start, count, after);
            delete = after == 0;
        }

        @Override public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (!delete) {
                // The watcher is detached while editing, because each delete and insert would fire
                // it again.
                removeTextChangedListener(this);
                while (getText().toString().contains(" ")) {
                    int spaceIndex = getText().toString().indexOf(" ");
                    getText().delete(spaceIndex, spaceIndex + 1);
                }
                String text = getText().toString();
                // Example: 1234AB is stripped, becomes 12 34AB, then 12 34 AB. With eleven
                // characters after stripping, the last one is dropped, so typed input stops at ten
                // characters, or twelve with spaces.
                if (text.length() >= 3) {
                    getText().insert(2, " ");
                }
                if (getText().toString().replaceFirst(" ", "").length() >= 5) {
                    if(getText().toString().length() == 12) {
                        getText().delete(11, 12);
                    }
                    getText().insert(5, " ");
                }
                addTextChangedListener(this);
            }
        }
    }
}
