/*
 * Adapts a view's touch events into calls to the FormField's handleTouch, passing along the edit
 * text, drawable and callback fixed at construction together with the touched view and event.
 */
package ru.talrifen.cards;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class DrawableTouchListener implements View.OnTouchListener {

	private final FormField touchHandler;
	private final EditText editText;
	private final Drawable drawable;
	private TouchCallback listener;

	public DrawableTouchListener(FormField touchHandler, EditText editText, Drawable drawable, TouchCallback listener) {
		this.touchHandler = touchHandler;
		this.editText = editText;
		this.drawable = drawable;
		this.listener = listener;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Android treats the event as consumed or not depending on the boolean that handleTouch
		// returns.
		return touchHandler.handleTouch(editText, drawable, listener, v, event);
	}
}
