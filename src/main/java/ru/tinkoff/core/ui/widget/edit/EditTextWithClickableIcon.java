/*
 * An AppCompatEditText that acts as the IconContainer for a ClickableIconHelper, so that its right
 * compound drawable becomes a clickable icon. Both compound-drawable setters pass the right
 * drawable to the helper before the normal call. Touches go to the helper first, and only those it
 * does not consume fall through to the standard EditText handling.
 */
package ru.tinkoff.core.ui.widget.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EditTextWithClickableIcon extends AppCompatEditText implements ClickableIconHelper.IconContainer {

	private ClickableIconHelper clickableIconHelper;

	public EditTextWithClickableIcon(Context context) {
		super(context);
	}

	public EditTextWithClickableIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public EditTextWithClickableIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		getClickableIconHelper().setRightDrawable(right);
		super.setCompoundDrawables(left, top, right, bottom);
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
		getClickableIconHelper().setRightDrawableWithIntrinsicBounds(right);
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The || short-circuits, so a touch the helper consumes never reaches the EditText's own
		// handling.
		return getClickableIconHelper().onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public int getIconContainerWidth() {
		// Marks the right edge of the content area. Example: a measured width of 400 with 16 of
		// right padding gives 384, and the icon's hit area ends there.
		return getMeasuredWidth() - getPaddingRight();
	}

	@Override
	public boolean hasDrawableOnRight() {
		// getCompoundDrawables returns left, top, right, bottom, so index 2 is the right drawable.
		return getCompoundDrawables()[2] != null;
	}

	@Override
	public void setOnIconClickListener(OnClickListener listener) {
		getClickableIconHelper().setOnIconClickListener(listener);
	}

	protected int getIconId() {
		return getClickableIconHelper().getIconId();
	}

	/**
	 * The helper is created on first use because the overridden setters can run from the
	 * superclass constructor, before any field of this class is set.
	 */
	private ClickableIconHelper getClickableIconHelper() {
		if (clickableIconHelper == null) {
			clickableIconHelper = new ClickableIconHelper(this);
		}

		return clickableIconHelper;
	}

	private void applyAttributes(AttributeSet attrs) {
		// Attributes are skipped in the layout editor preview, so getIconId then keeps its default
		// of 0.
		if (!isInEditMode()) {
			getClickableIconHelper().applyAttributes(attrs);
		}
	}
}
