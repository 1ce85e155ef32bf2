// Stand-in for the decoro input-mask library (not served on Maven Central): a TextWatcher that puts a TextView's text through a mask as it changes.
package ru.tinkoff.decoro.watchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import ru.tinkoff.decoro.MaskImpl;

public abstract class FormatWatcher implements TextWatcher {

    private TextView textView;
    private FormattedTextChangeListener callback;
    private String oldValue = "";
    private boolean formatting;

    protected abstract MaskImpl getMask();

    public void installOn(TextView textView) {
        installOn(textView, false);
    }

    // formatNow: put the view's present text through the mask at once.
    public void installOn(TextView textView, boolean formatNow) {
        if (this.textView != null) {
            this.textView.removeTextChangedListener(this);
        }
        this.textView = textView;
        textView.addTextChangedListener(this);
        if (formatNow) {
            textView.setText(textView.getText());
        }
    }

    public void removeFromTextView() {
        if (textView != null) {
            textView.removeTextChangedListener(this);
            textView = null;
        }
    }

    // Puts initialValue through the mask into the view.
    public void refreshMask(CharSequence initialValue) {
        if (textView != null) {
            textView.setText(initialValue);
        }
    }

    public FormattedTextChangeListener getCallback() {
        return callback;
    }

    public void setCallback(FormattedTextChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!formatting) {
            oldValue = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String newValue = s.toString();
        if (callback != null && callback.beforeFormatting(oldValue, newValue)) {
            return;
        }
        MaskImpl mask = getMask();
        mask.setText(newValue);
        String formatted = mask.toString();
        if (!formatted.equals(newValue)) {
            formatting = true;
            // Unlike decoro's watcher, which also moves the cursor to a position worked out from
            // the edit, this pass only swaps the whole text for the formatted one.
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
        if (callback != null) {
            callback.onTextFormatted(this, formatted);
        }
    }
}
