/*
 * An edit text that treats a tap on its right compound drawable as an icon click, sending it to a
 * separate listener instead of the text field. The drawable is captured whenever a right drawable
 * is set through either setter, and its intrinsic width defines the tap area at the right edge.
 */
package ru.talrifen.mcp.ui.operation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.ui.widget.McpEditText;

public class EditTextWithClickableIcon extends McpEditText {

    /**
     * -1 when the EditTextWithClickableIcon attribute is absent.
     */
    protected int iconId = -1;
    protected Drawable icon;

    private View.OnClickListener listener;

    public EditTextWithClickableIcon(Context context) {
        super(context);
    }

    public EditTextWithClickableIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithClickableIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        // Only positive ids are loaded; passing 0 leaves the stored icon as it was.
        if (right > 0) {
            icon = getContext().getResources().getDrawable(right);
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public void setCompoundDrawables(Drawable drawableLeft, Drawable drawableTop, Drawable drawableRight, Drawable drawableBottom) {
        if (drawableRight != null) {
            icon = drawableRight;
        }
        super.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed;
        // A tap released over the right drawable counts as an icon click
        if ((event.getAction() == MotionEvent.ACTION_UP) && (getCompoundDrawables()[2] != null) && isEnabled()
                && event.getX() > (getMeasuredWidth() - getPaddingRight() - icon.getIntrinsicWidth())) {
            // Example: width 500, right padding 20 and icon width 40 make any release at x > 440
            // an icon click.
            onIconClick();
            // The event is consumed without reaching super; its action becomes ACTION_CANCEL so
            // any later handler of this object sees a cancel rather than a release.
            event.setAction(MotionEvent.ACTION_CANCEL);
            consumed = true;
        } else {
            consumed = super.onTouchEvent(event);
        }
        return consumed;
    }

    protected void onIconClick() {
        if (listener != null) {
            listener.onClick(this);
        }
    }

    public void setOnIconClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void applyAttrs(AttributeSet attrs) {
        super.applyAttrs(attrs);
        // Styled attributes are skipped in the layout editor preview.
        if (!this.isInEditMode()) {
            TypedArray a = null;

            try {
                a = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextWithClickableIcon);
                iconId = a.getResourceId(0, -1);
            } finally {
                // The TypedArray is recycled even if reading it fails.
                if (a != null) {
                    a.recycle();
                }
            }
        }
    }
}
