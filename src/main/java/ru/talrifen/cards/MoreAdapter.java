/*
 * Turns touches on a RecyclerView into item click callbacks. Events arrive only once this object
 * is added as an item touch listener on the RecyclerView given to the constructor. Each event goes
 * from onInterceptTouchEvent to the GestureDetector, which watches the stream without consuming
 * it. On a single tap, the gesture listener finds the row under the touch and descends to the
 * deepest visible child at that point. It then reports that child and the row's adapter position
 * to listener. Long presses are forwarded to handleLongPress.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class MoreAdapter implements RecyclerView.OnItemTouchListener
{

    public final GestureDetector gestureDetector;
    public final RecyclerView recyclerView;

    /**
     * Null means taps are watched but nothing is reported. It is read on each tap, so it may be
     * set or replaced at any time.
     */
    public MoreAdapter.OnItemClickListener listener;

    /**
     * Interface for listening the RecyclerView click events.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MoreAdapter(Context context, RecyclerView recyclerView) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener == null) return true;

                View childView = findChildViewUnder(e);
                if (childView == null) return true;

                View targetView = findTargetView(childView, e);
                if (targetView == null) return true;

                // The position comes from the row, not the nested target, because only direct
                // children of the RecyclerView have adapter positions. NO_POSITION drops the tap.
                int position = getPositionOf(childView);
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(targetView, position);
                }

                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);

                handleLongPress(e);
            }
        });

        this.recyclerView = recyclerView;
    }

    public final void handleLongPress(MotionEvent e) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false lets scrolling and the children's own click handling go ahead.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    public final View findChildViewUnder(MotionEvent e) {
        return recyclerView.findChildViewUnder(e.getX(), e.getY());
    }

    // Descends into nested view groups to find the deepest visible child under the touch point
    public final View findTargetView(View v, MotionEvent ev) {
        View target = v;
        float x = ev.getX();
        float y = ev.getY();
        while (target instanceof ViewGroup && target != null) {
            // Moves the point into this group's coordinates. For example, a touch at (150, 230)
            // over a row at left 0, top 200 becomes (150, 30) before that row's children are
            // tested.
            x -= target.getLeft();
            y -= target.getTop();

            ViewGroup group = (ViewGroup) target;
            int count = group.getChildCount();

            target = null;
            // Children are scanned from the last index down, so the child drawn on top wins.
            // Bounds are inclusive and include each child's translation.
            while (--count >= 0) {
                View child = group.getChildAt(count);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                float translationX = child.getTranslationX();
                float translationY = child.getTranslationY();
                if (x >= child.getLeft() + translationX
                    && x <= child.getRight() + translationX
                    && y >= child.getTop() + translationY
                    && y <= child.getBottom() + translationY) {
                    target = child;
                    break;
                }
            }

            // When no child contains the point, target is null, the outer loop stops, and v keeps
            // the deepest view hit so far.
            if (target != null) {
                v = target;
            }
        }

        return v;
    }

    public final int getPositionOf(View v) {
        return recyclerView.getChildAdapterPosition(v);
    }
}
