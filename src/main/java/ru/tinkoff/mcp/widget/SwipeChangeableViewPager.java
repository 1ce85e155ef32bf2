/*
 * A ViewPager whose page swiping can be switched off. When swipeEnabled is false, both touch hooks
 * report the event as unhandled without passing it to ViewPager.
 */
package ru.tinkoff.mcp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * SwipeChangeableViewPager
 * Фиксирует перелистывание страниц свайпом
 */
public class SwipeChangeableViewPager extends ViewPager {

    public boolean swipeEnabled;

    public SwipeChangeableViewPager(Context context) {
        // This constructor leaves swipeEnabled false, so a pager built in code does not swipe
        // until setSwipeEnabled(true) is called.
        super(context);
    }

    public SwipeChangeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;
        // An IllegalArgumentException from ViewPager's touch handling is swallowed, and the event
        // counts as not handled.
        try {
            result = swipeEnabled && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result;
        try {
            result = swipeEnabled && super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            result = false;
        }
        return result;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
