/*
 * Routes a tap on a text view to the first ClickableSpan under the finger, which TagFormatter uses
 * to select a tag; it does not consume other touch events.
 */
package ru.tinkoff.tisdk.qq.ui.carreference;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class TagMovementMethod extends BaseMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only finger-up is handled, so one tap fires once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int topPadding = widget.getTotalPaddingTop();
            int leftPadding = widget.getTotalPaddingLeft();

            int xTouch = (int) event.getX();
            int yTouch = (int) event.getY();
            // Converts view coordinates to layout coordinates by subtracting padding and then
            // adding scroll, so scrolled text maps to the right character.
            xTouch = xTouch - leftPadding;
            yTouch = yTouch - topPadding;

            xTouch = xTouch + widget.getScrollX();
            yTouch = yTouch + widget.getScrollY();

            Layout layout = widget.getLayout();
            int lineNumber = layout.getLineForVertical(yTouch);
            int charOffset = layout.getOffsetForHorizontal(lineNumber, xTouch);

            // A zero-length range finds spans at that offset, and if there are several, only the
            // first receives the click.
            ClickableSpan[] linkSpans = buffer.getSpans(charOffset, charOffset, ClickableSpan.class);
            if (linkSpans.length != 0) {
                linkSpans[0].onClick(widget);
                return true;
            }
        }
        // Returning false leaves the event to the text view's default handling.
        return false;
    }
}
