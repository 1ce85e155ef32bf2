/*
 * Turns taps on the right-hand icon of a host view into click callbacks. The host reports its
 * content width, enabled state and whether a right drawable is set through IconContainer. The
 * helper keeps its own reference to the icon so it can size the hit area from the icon's intrinsic
 * width. onTouchEvent consumes any touch inside that area, and only an ACTION_UP on an enabled
 * host reaches the listener, which receives the host view.
 */
package ru.tinkoff.core.ui.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ru.tinkoff.core.ui.R;

public class ClickableIconHelper {

	private IconContainer iconContainer;
	private View.OnClickListener listener;
	private Drawable icon;

	private int iconId;

	public ClickableIconHelper(IconContainer iconContainer) {
		this.iconContainer = iconContainer;
	}

	/**
	 * Resource ids of zero or below are ignored, so any icon stored earlier is kept.
	 */
	public void setRightDrawableWithIntrinsicBounds(int right) {
		if (right > 0) {
			this.icon = ContextCompat.getDrawable(iconContainer.getContext(), right);
		}
	}

	public void setRightDrawable(Drawable right) {
		// A null drawable leaves the stored icon in place, so the hit test then depends only on
		// hasDrawableOnRight.
		if (right != null) {
			icon = right;
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// Example: with a container width of 300 and an icon 48 wide, any x above 252 counts as a
		// touch on the icon.
		if(iconContainer.hasDrawableOnRight() && icon != null && event.getX() > iconContainer.getIconContainerWidth() - icon.getIntrinsicWidth()) {
            if(iconContainer.isEnabled() && MotionEvent.ACTION_UP == event.getAction()){
				onIconClick();
			}
			// The event object itself is changed to CANCEL before true is returned.
			event.setAction(MotionEvent.ACTION_CANCEL);
			handled = true;
        }

		return handled;
	}

	public void setOnIconClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

    public void applyAttributes(AttributeSet attrs) {
		TypedArray a = null;
		try {
			a = iconContainer.getContext().obtainStyledAttributes(attrs, R.styleable.EditTextWithClickableIcon);
			// The stored id is -1 when the attribute is absent.
			iconId = a.getResourceId(R.styleable.EditTextWithClickableIcon_clickableIcon, -1);
		} finally {
			if (a != null) {
				a.recycle();
			}
		}
	}

	public int getIconId() {
		return iconId;
	}

	private void onIconClick() {
		if (listener != null) {
			listener.onClick(iconContainer.getView());
		}
	}

	public interface IconContainer {

		View getView();

		int getIconContainerWidth();

		boolean hasDrawableOnRight();

		boolean isEnabled();

		Context getContext();

		void setOnIconClickListener(View.OnClickListener listener);

	}
}
