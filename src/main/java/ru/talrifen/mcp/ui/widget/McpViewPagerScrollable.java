/*
 * ViewPager that can stop the user from swiping forward off one configured page. Touch and scroll
 * callbacks go to a strategy object. The constructors install TurnOffSwipeRightToLeft with the
 * page and view id read from attributes, or -1 for both. The strategy keeps a locked flag: while
 * it is set the pager neither intercepts nor handles touches, and when it is clear the private
 * superImpl methods give the strategy the stock ViewPager behaviour. onPageScrolled passes the
 * current offset to the strategy, so it knows whether the pager rests exactly on a page.
 */
package ru.talrifen.mcp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.LinkedList;

import ru.talrifen.mcp.R;

@Deprecated
public class McpViewPagerScrollable extends ViewPager {

    /**
     * Offsets below this count as zero, meaning the pager sits on a page and not between two.
     */
    private static final float EPSILON = 0.0000001f;

    /**
     * Page on which right-to-left swipes are blocked; -1 matches no page index, so nothing is
     * blocked.
     */
    private final int pageToTurnOffScroll;

    private final int stateViewId;

    private BaseStrategy touchStrategy;

    public McpViewPagerScrollable(Context context) {
        super(context);
        pageToTurnOffScroll = -1;
        stateViewId = -1;
        touchStrategy = new TurnOffSwipeRightToLeft(pageToTurnOffScroll, stateViewId, this);
    }

    public McpViewPagerScrollable(Context context, AttributeSet attr) {
        super(context, attr);

        int pPageToTurnOffScroll = -1;
        int pStateViewId = -1;

        // Reading through getIndex visits only the attributes set in XML. Index 0 is the page and
        // index 1 a view id, and any unset one keeps -1.
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.McpViewPagerScrollable);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attribute = a.getIndex(i);
            switch (attribute) {
                case 0:
                    pPageToTurnOffScroll = a.getInteger(attribute, -1);
                    break;

                case 1:
                    pStateViewId = a.getResourceId(attribute, -1);
                    break;

                default:
                    break;
            }
        }
        a.recycle();

        pageToTurnOffScroll = pPageToTurnOffScroll;
        stateViewId = pStateViewId;
        touchStrategy = new TurnOffSwipeRightToLeft(pageToTurnOffScroll, stateViewId, this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchStrategy != null ? touchStrategy.onInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchStrategy != null ? touchStrategy.onTouchEvent(ev) : super.onTouchEvent(ev);
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (touchStrategy != null) {
            touchStrategy.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * These let the strategies call the stock ViewPager handlers, which the overrides above
     * otherwise replace.
     */
    private boolean superImplOnInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    private boolean superImplOnTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Locks swiping whenever onPageScrolled reports the interesting page as the current position,
     * and unlocks it otherwise; its touch handlers consume and intercept nothing.
     */
    public static class TurnOffOnSwitchToSpecifiedPage extends BaseStrategy {

        public TurnOffOnSwitchToSpecifiedPage(int pageToTurnOffScroll, int stateViewId, McpViewPagerScrollable mcpViewPagerScrollable) {
            super(pageToTurnOffScroll, stateViewId, mcpViewPagerScrollable);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position == interestingPage) {
                turnOffSlide();
            } else {
                turnOnSlide();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return false;
        }
    }

    public static class TurnOffSwipeRightToLeft extends BaseStrategy {

        // last X positions of move events, used to detect swipe direction
        LinkedList<Float> motionEvents = new LinkedList<>();
        /**
         * Latest positionOffset from onPageScrolled; it is zero when the pager rests on a page.
         */
        private float offset;

        public TurnOffSwipeRightToLeft(int pageToTurnOffScroll, int stateViewId, McpViewPagerScrollable mcpViewPagerScrollable) {
            super(pageToTurnOffScroll, stateViewId, mcpViewPagerScrollable);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            offset = positionOffset;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {

            // A leftward move on the interesting page locks only when the pager is settled, so a
            // drag already under way is left to finish.
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (isRightToLeft(ev)) {
                    if (vps.getCurrentItem() == interestingPage) {
                        if (Math.abs(offset) < EPSILON) {
                            turnOffSlide();
                        }
                    }
                }
            }

            if (ev.getAction() == MotionEvent.ACTION_UP) {

                // On release while partly scrolled off the interesting page, the pager is set back
                // to that page.
                if (Math.abs(offset) >= EPSILON && vps.getCurrentItem() == interestingPage) {
                    vps.setCurrentItem(interestingPage);
                }
            }

            // While locked, the event is reported as unhandled and the ViewPager never sees it.
            return locked ? false : vps.superImplOnTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {

            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (isRightToLeft(ev)) {
                    if (vps.getCurrentItem() == interestingPage) {
                        if (Math.abs(offset) < EPSILON) {
                            turnOffSlide();
                        }
                    }
                }

                // Any rightward move unlocks, so the user can swipe back toward earlier pages.
                if (isLeftToRight(ev)) {
                    turnOnSlide();
                }
            }

            boolean superImplResult = false;

            // A locked pager skips the ViewPager check and never intercepts. An
            // IllegalArgumentException from that check is printed, and the event is not
            // intercepted.
            if(locked == false) {
                try {
                    superImplResult = vps.superImplOnInterceptTouchEvent(ev);
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            }

            return superImplResult;
        }

        /**
         * Keeps the last two distinct X positions of move events in motionEvents, which it shares
         * with isRightToLeft. A pair in rising order returns true and clears the list, so the next
         * check starts fresh.
         */
        public boolean isLeftToRight(MotionEvent me) {
            boolean b = false;

            if (me.getAction() == MotionEvent.ACTION_MOVE) {
                if (motionEvents.isEmpty()) {
                    motionEvents.add(me.getX());
                } else if (me.getX() != motionEvents.getLast()) {
                    motionEvents.addLast(me.getX());
                }
            }

            if (motionEvents.size() == 3) {
                motionEvents.removeFirst();
            }

            if (motionEvents.size() == 2) {
                b = motionEvents.getFirst() < motionEvents.getLast();
                if (b) {
                    motionEvents.clear();
                }
            }

            return b;
        }

        /**
         * Mirror of isLeftToRight for falling X. Traced through onInterceptTouchEvent: with [300],
         * a move to 280 gives [300, 280], which returns true and clears the list; isLeftToRight
         * then stores 280 alone and returns false.
         */
        public boolean isRightToLeft(MotionEvent me) {
            boolean b = false;

            if (me.getAction() == MotionEvent.ACTION_MOVE) {
                if (motionEvents.isEmpty()) {
                    motionEvents.add(me.getX());
                } else if (me.getX() != motionEvents.getLast()) {
                    motionEvents.addLast(me.getX());
                }
            }

            if (motionEvents.size() == 3) {
                motionEvents.removeFirst();
            }

            if (motionEvents.size() == 2) {
                b = motionEvents.getFirst() > motionEvents.getLast();
                if (b) {
                    motionEvents.clear();
                }
            }

            return b;
        }
    }

    /**
     * Shared state for strategies: the locked flag they toggle, the page they watch and the pager
     * they call back into.
     */
    public abstract static class BaseStrategy {
        boolean locked = false;
        final int interestingPage;
        final int listViewId;
        final McpViewPagerScrollable vps;

        public BaseStrategy(int interestingPage, int listViewId, McpViewPagerScrollable mcpViewPagerScrollable) {
            this.interestingPage = interestingPage;
            this.listViewId = listViewId;
            this.vps = mcpViewPagerScrollable;
        }

        public void turnOffSlide() {
            locked = true;
        }

        public void turnOnSlide() {
            locked = false;
        }

        public abstract void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        public abstract boolean onTouchEvent(MotionEvent ev);

        public abstract boolean onInterceptTouchEvent(MotionEvent ev);
    }
}
