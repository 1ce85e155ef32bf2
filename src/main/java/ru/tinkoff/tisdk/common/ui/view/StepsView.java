/*
 * Lays out one equal-width TextView per adapter step in a horizontal row. It keeps an int state
 * per step that sets each view's enabled and selected flags. setAdapter builds the views and
 * resets the states, so the first step is current and the rest are ahead. setStates and
 * setCurrentItem move the current step and notify OnItemChanged. A tap goes through onItemClick,
 * where OnInterceptClick can veto it.
 */
package ru.tinkoff.tisdk.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Row of the form's steps. A step is 0 when passed, 1 when current and 2 while still ahead; a step
 * ahead can't be chosen.
 */
public class StepsView extends LinearLayout {

    public static final int STATE_PASSED = 0;
    public static final int STATE_CURRENT = 1;
    public static final int STATE_AHEAD = 2;

    public interface IAdapter {
        CharSequence getTitle(int pageIdx);

        int size();
    }

    public interface OnItemChanged {
        void onItemChanged(int pageIdx);
    }

    public interface OnInterceptClick {
        /**
         * True keeps the current step.
         */
        boolean onInterceptClick(int pageIdx);
    }

    private IAdapter adapter;
    private OnItemChanged onItemChanged;
    private OnInterceptClick onInterceptClick;
    private int[] states = new int[0];
    private int currentItem;

    public StepsView(Context context) {
        this(context, null);
    }

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(IAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.size(); i++) {
            final int page = i;
            TextView item = new TextView(getContext());
            item.setText(adapter.getTitle(i));
            item.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 splits the row evenly among the steps.
            item.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            item.setOnClickListener(v -> onItemClick(page));
            addView(item);
        }
        resetStates();
    }

    public void setOnItemChanged(OnItemChanged onItemChanged) {
        this.onItemChanged = onItemChanged;
    }

    public void setOnInterceptClick(OnInterceptClick onInterceptClick) {
        this.onInterceptClick = onInterceptClick;
    }

    public int[] getStates() {
        return states;
    }

    public void setStates(int[] states) {
        // The given array is copied, so the caller's later changes don't reach the view;
        // getStates, though, returns this live array.
        this.states = Arrays.copyOf(states, states.length);
        for (int i = 0; i < this.states.length; i++) {
            // If several steps are current, the last becomes currentItem, yet the listener hears
            // each of them in turn.
            if (this.states[i] == STATE_CURRENT) {
                currentItem = i;
                if (onItemChanged != null) {
                    onItemChanged.onItemChanged(i);
                }
            }
        }
        updateItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // Only a step still marked current becomes passed; an index past the array is skipped, as
        // with currentItem 0 after resetStates with no adapter.
        if (currentItem < states.length && states[currentItem] == STATE_CURRENT) {
            states[currentItem] = STATE_PASSED;
        }
        currentItem = item;
        if (item < states.length) {
            states[item] = STATE_CURRENT;
        }
        updateItems();
        if (onItemChanged != null) {
            onItemChanged.onItemChanged(item);
        }
    }

    public void resetStates() {
        int size = adapter != null ? adapter.size() : 0;
        states = new int[size];
        Arrays.fill(states, STATE_AHEAD);
        currentItem = 0;
        if (size > 0) {
            states[0] = STATE_CURRENT;
        }
        updateItems();
    }

    /**
     * Every step after the given one is ahead again.
     */
    public void disableNextSteps(int item) {
        // For example, with five steps and item 1, steps 2 to 4 become ahead; currentItem is left
        // as it is, even if it falls in that range.
        for (int i = item + 1; i < states.length; i++) {
            states[i] = STATE_AHEAD;
        }
        updateItems();
    }

    private void onItemClick(int page) {
        if (page == currentItem) {
            return;
        }
        if (onInterceptClick != null && onInterceptClick.onInterceptClick(page)) {
            return;
        }
        // Passed steps can be chosen in any order, but of the ahead steps only currentItem + 1.
        // For example, with step 2 current, a tap on ahead step 3 moves there, and a tap on ahead
        // step 4 does nothing.
        if (states[page] != STATE_AHEAD || page == currentItem + 1) {
            setCurrentItem(page);
        }
    }

    private void updateItems() {
        // Both bounds are checked because states and the child views can differ in length after
        // setStates.
        for (int i = 0; i < getChildCount() && i < states.length; i++) {
            getChildAt(i).setEnabled(states[i] != STATE_AHEAD);
            getChildAt(i).setSelected(states[i] == STATE_CURRENT);
        }
    }
}
