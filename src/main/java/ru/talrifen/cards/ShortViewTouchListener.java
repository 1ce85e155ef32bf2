package ru.talrifen.cards;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the image row of a short view is a tap on the short view itself.
 */
public class ShortViewTouchListener implements View.OnTouchListener {

    public final View shortView;

    public ShortViewTouchListener(View shortView) {
        this.shortView = shortView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger lifting counts as a tap. Moves and cancels never click the short view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            shortView.performClick();
        }
        // Returning false leaves the event unconsumed, so the touched view still runs its own
        // touch handling.
        return false;
    }
}
