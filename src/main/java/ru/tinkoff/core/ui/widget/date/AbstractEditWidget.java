/*
 * Base for text fields that show a date or time, open a picker dialog on demand and report changes
 * to one listener. Subclasses build the dialog in init(), which runs from every constructor, and
 * push a new value into that dialog through updateDatePickerDate(). The stored value and its
 * formatting live in an inner DateWidget, whose setText writes back to this view. setDate(Date)
 * keeps the text, the dialog, an optional delete icon and the listener in step.
 */
package ru.tinkoff.core.ui.widget.date;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Date;

import ru.tinkoff.core.ui.R;
import ru.tinkoff.core.ui.widget.edit.EditTextWithClickableIcon;

public abstract class AbstractEditWidget<Dialog extends AlertDialog> extends EditTextWithClickableIcon implements DateWidgetContract {

    public interface OnValueChangedListener {
        void onValueChanged(Date date);
    }

    /**
     * Created by the subclass in init(), so it is set once construction finishes;
     * EditDate.setMinAge() can replace it later.
     */
    protected Dialog dialog;
    protected OnValueChangedListener listener;
    /**
     * The right-hand compound drawable captured in init(); it is restored whenever the delete icon
     * is hidden.
     */
    protected Drawable initialDrawable;
    /**
     * Read only in updateDeleteIconVisibility(), so a change takes effect at the next
     * setDate(Date).
     */
    protected boolean showDeleteIcon;

    /**
     * Field initializers run before the constructor bodies call init(), so this object already
     * exists when a subclass's init() changes its format.
     */
    protected final DateWidget widget = new DateWidget() {
        @Override
        public void setText(CharSequence text) {
            AbstractEditWidget.this.setText(text);
        }
    };

    public AbstractEditWidget(Context context) {
        super(context);
        init();
    }

    public AbstractEditWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbstractEditWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setDate(long millis) {
        // This overload changes only the stored value, the text and the listener; it leaves the
        // dialog and the icon as they are.
        widget.setDate(millis);
        if (listener != null) {
            listener.onValueChanged(widget.getDate());
        }
    }

    @Override
    public void setDate(Date date) {
        widget.setDate(date);
        if (date == null) {
            // Runs after widget.setDate, so it replaces any text the widget wrote for a null value
            // with an empty string.
            setText("");
            updateDeleteIconVisibility(false);
        } else {
            setText(formatDate());
            // Moves the dialog to the new value, so reopening the dialog starts from the shown
            // date.
            updateDatePickerDate(date.getTime(), dialog);
            updateDeleteIconVisibility(true);
        }
        if (listener != null) {
            listener.onValueChanged(date);
        }
    }

    @Override
    public Date getDate() {
        return widget.getDate();
    }

    @Override
    public String formatDate() {
        return widget.formatDate();
    }

    protected abstract void init();

    protected abstract void updateDatePickerDate(long millis, Dialog dialog);

    @Deprecated
    public Date getTime() {
        // Returns the same stored value as getDate().
        return widget.date;
    }

    public void showDialog() {
        // Relies on init() having created the dialog.
        dialog.show();
    }

    public void setShowDeleteIcon(boolean showDeleteIcon) {
        this.showDeleteIcon = showDeleteIcon;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    private void updateDeleteIconVisibility(boolean visible) {
        // The delete icon appears only when enabled and a value is set; a click clears the value
        // through setDate(null), which hides the icon again.
        if (showDeleteIcon && visible) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cw_ic_edit_delete, 0);
            setOnIconClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setDate((Date) null);
                    view.setEnabled(false);
                    view.setEnabled(true);
                }
            });
        } else {
            // Index-free restore: puts back the right drawable saved in init() and removes the
            // icon click handler.
            setCompoundDrawablesWithIntrinsicBounds(null, null, initialDrawable, null);
            setOnIconClickListener(null);
        }
    }
}
