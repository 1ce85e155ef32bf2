// Stand-in for the app's forked ViewPager, part 1: the androidx ViewPager's internals opened to subclasses, the private ones reached by reflection (part 2 is ru.tinkoff.mcp.widget.ForkedViewPager).
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class OpenViewPager extends ViewPager {

    public static class OpenItemInfo extends ViewPager.ItemInfo {
        public Object getObj() { return object; }
        public void setObj(Object obj) { object = obj; }
        public int getPosition() { return position; }
        public void setPosition(int value) { position = value; }
        public boolean getScrolling() { return scrolling; }
        public void setScrolling(boolean value) { scrolling = value; }
        public float getWidthFactor() { return widthFactor; }
        public void setWidthFactor(float value) { widthFactor = value; }
        public float getOffset() { return offset; }
        public void setOffset(float value) { offset = value; }
    }

    public static class OpenLayoutParams extends ViewPager.LayoutParams {
        public OpenLayoutParams() {
        }

        public OpenLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public float getWidthFactor() { return widthFactor; }
        public void setWidthFactor(float value) { widthFactor = value; }
        public int getPosition() { return position; }
        public void setPosition(int value) { position = value; }
        public int getChildIndex() { return childIndex; }
        public void setChildIndex(int value) { childIndex = value; }
    }

    private final List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    private OnPageChangeListener pageChangeListener;
    private OnPageChangeListener internalPageChangeListener;
    private int scrollState = SCROLL_STATE_IDLE;

    public OpenViewPager(Context context) {
        super(context);
    }

    public OpenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Field field(String name) {
        try {
            Field field = ViewPager.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Method method(String name, Class<?>... types) {
        try {
            Method method = ViewPager.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object get(String name) {
        try {
            return field(name).get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(String name, Object value) {
        try {
            field(name).set(this, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object call(Method method, Object... args) {
        try {
            return method.invoke(this, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        }
    }

    protected ArrayList<?> items() { return (ArrayList<?>) get("mItems"); }
    protected PagerAdapter getMAdapter() { return mAdapter; }
    protected int getMCurItem() { return mCurItem; }
    protected void setMCurItem(int value) { mCurItem = value; }
    protected int getMOffscreenPageLimit() { return getOffscreenPageLimit(); }
    protected int getMExpectedAdapterCount() { return (Integer) get("mExpectedAdapterCount"); }
    protected void setMExpectedAdapterCount(int value) { set("mExpectedAdapterCount", value); }
    protected float getMFirstOffset() { return (Float) get("mFirstOffset"); }
    protected void setMFirstOffset(float value) { set("mFirstOffset", value); }
    protected float getMLastOffset() { return (Float) get("mLastOffset"); }
    protected void setMLastOffset(float value) { set("mLastOffset", value); }
    protected boolean getMPopulatePending() { return (Boolean) get("mPopulatePending"); }
    protected boolean getMFirstLayout() { return (Boolean) get("mFirstLayout"); }
    protected float getMLastMotionX() { return (Float) get("mLastMotionX"); }
    protected void setMLastMotionX(float value) { set("mLastMotionX", value); }
    protected OnPageChangeListener getMOnPageChangeListener() { return pageChangeListener; }
    protected List<OnPageChangeListener> getMOnPageChangeListeners() { return pageChangeListeners; }
    protected OnPageChangeListener getMInternalPageChangeListener() { return internalPageChangeListener; }

    protected int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    // The listeners are kept here, so every page event reaches them through the dispatch methods below.
    @Override
    @SuppressWarnings("deprecation")
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Unlike androidx ViewPager, which stores the listener itself and calls onPageSelected
        // from its own page-selection path, this stub never passes the listener to the superclass.
        // The listener therefore gets onPageSelected only when dispatchOnPageSelected is called.
        pageChangeListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        pageChangeListeners.clear();
    }

    @Override
    protected OnPageChangeListener setInternalPageChangeListener(OnPageChangeListener listener) {
        OnPageChangeListener old = internalPageChangeListener;
        internalPageChangeListener = listener;
        return old;
    }

    protected void dispatchOnPageSelected(int position) {
        if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
        for (int i = 0; i < pageChangeListeners.size(); i++) pageChangeListeners.get(i).onPageSelected(position);
        if (internalPageChangeListener != null) internalPageChangeListener.onPageSelected(position);
    }

    protected void dispatchOnPageScrolled(int position, float offset, int offsetPixels) {
        if (pageChangeListener != null) pageChangeListener.onPageScrolled(position, offset, offsetPixels);
        for (int i = 0; i < pageChangeListeners.size(); i++) {
            pageChangeListeners.get(i).onPageScrolled(position, offset, offsetPixels);
        }
        if (internalPageChangeListener != null) internalPageChangeListener.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        dispatchOnPageScrolled(position, offset, offsetPixels);
    }

    @Override
    protected void setScrollState(int newState) {
        boolean changed = scrollState != newState;
        scrollState = newState;
        super.setScrollState(newState);
        if (!changed) return;
        if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(newState);
        for (int i = 0; i < pageChangeListeners.size(); i++) pageChangeListeners.get(i).onPageScrollStateChanged(newState);
        if (internalPageChangeListener != null) internalPageChangeListener.onPageScrollStateChanged(newState);
        if (newState == SCROLL_STATE_IDLE) checkScrollOverflow();
    }

    protected void checkScrollOverflow() {
    }

    @Override
    protected void populate() {
        super.populate();
    }

    @Override
    protected void populate(int newCurrentItem) {
        super.populate(newCurrentItem);
    }

    @Override
    protected void dataSetChanged() {
        super.dataSetChanged();
    }

    @Override
    protected void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        super.setCurrentItemInternal(item, smoothScroll, always);
    }

    @Override
    protected void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        super.setCurrentItemInternal(item, smoothScroll, always, velocity);
    }

    @Override
    protected void smoothScrollTo(int x, int y, int velocity) {
        super.smoothScrollTo(x, y, velocity);
    }

    // The covariant forms live in the subclass outside this package, so its Kotlin subclass needs no bridge to ViewPager.ItemInfo.
    @Override
    final ViewPager.ItemInfo addNewItem(int position, int index) {
        return newItem(position, index);
    }

    @Override
    final ViewPager.ItemInfo infoForPosition(int position) {
        // In androidx ViewPager, infoForPosition searches mItems for the position. In this stub
        // the lookup is left entirely to itemForPosition.
        return itemForPosition(position);
    }

    protected abstract OpenItemInfo newItem(int position, int index);

    protected abstract OpenItemInfo itemForPosition(int position);

    @Override
    protected OpenItemInfo infoForChild(View child) {
        return (OpenItemInfo) super.infoForChild(child);
    }

    @Override
    protected OpenItemInfo infoForAnyChild(View child) {
        return (OpenItemInfo) super.infoForAnyChild(child);
    }

    private static final Method CALCULATE_PAGE_OFFSETS =
            method("calculatePageOffsets", ViewPager.ItemInfo.class, int.class, ViewPager.ItemInfo.class);
    private static final Method PERFORM_DRAG = method("performDrag", float.class);
    private static final Method DETERMINE_TARGET_PAGE = method("determineTargetPage", int.class, float.class, int.class, int.class);
    private static final Method SCROLL_TO_ITEM = method("scrollToItem", int.class, boolean.class, int.class, boolean.class);
    private static final Method COMPLETE_SCROLL = method("completeScroll", boolean.class);
    private static final Method PAGE_SCROLLED = method("pageScrolled", int.class);
    private static final Method SORT_CHILD_DRAWING_ORDER = method("sortChildDrawingOrder");
    private static final Method SET_SCROLLING_CACHE_ENABLED = method("setScrollingCacheEnabled", boolean.class);

    protected void calculateOffsets(OpenItemInfo curItem, int curIndex, OpenItemInfo oldCurInfo) {
        call(CALCULATE_PAGE_OFFSETS, curItem, curIndex, oldCurInfo);
    }

    protected boolean performDrag(float x) {
        return (Boolean) call(PERFORM_DRAG, x);
    }

    protected int determineTargetPage(int currentPage, float pageOffset, int velocity, int deltaX) {
        return (Integer) call(DETERMINE_TARGET_PAGE, currentPage, pageOffset, velocity, deltaX);
    }

    protected void scrollToItem(int item, boolean smoothScroll, int velocity, boolean dispatchSelected) {
        call(SCROLL_TO_ITEM, item, smoothScroll, velocity, dispatchSelected);
    }

    protected void completeScroll(boolean postEvents) {
        call(COMPLETE_SCROLL, postEvents);
    }

    protected boolean pageScrolled(int xpos) {
        return (Boolean) call(PAGE_SCROLLED, xpos);
    }

    protected void sortChildDrawingOrder() {
        call(SORT_CHILD_DRAWING_ORDER);
    }

    protected void setScrollingCacheEnabled(boolean enabled) {
        call(SET_SCROLLING_CACHE_ENABLED, enabled);
    }
}
