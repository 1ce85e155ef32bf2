/*
 * Shows each visible form of the group as a page in a ViewPager and ties it to a StepsView. The
 * pager built in onFormAttached ignores swipes, so pages change only through setCurrentPage, for
 * instance from the steps view's item callback. Moving forward validates the current form and is
 * blocked while it is invalid. Page views come from the base createFormPage and are kept in the
 * adapter's array so that getCurrentView can return the visible ScrollView.
 */
package ru.tinkoff.tisdk.common.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.Arrays;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ru.talrifen.cards.Form;
import ru.talrifen.cards.FormGroup;
import ru.tinkoff.tisdk.common.ui.smartfield.InsuranceFormInflater;

public class MultiStepsViewHolder extends AbsFormViewHolder {

    /**
     * Besides the current page, up to three pages on each side stay instantiated.
     */
    public static final int OFFSCREEN_PAGES_COUNT = 3;
    private ViewPager viewPager;
    private Adapter adapter;

    public MultiStepsViewHolder(ViewGroup containerView, InsuranceFormInflater inflater) {
        super(containerView, inflater);
    }

    public static class Adapter extends PagerAdapter {

        public AbsFormViewHolder holder;
        /**
         * Sized from the visible form count. If more forms become visible later,
         * instantiateItem grows it.
         */
        public ScrollView[] views;

        public Adapter(AbsFormViewHolder viewHolder) {
            this.holder = viewHolder;
            // The holder's form group must already be set, since it is read here. The attachForm
            // order guarantees this.
            views = new ScrollView[holder.getForm().getVisibleInnerForms().size()];
        }

        @Override
        public int getCount() {
            return holder.getForm().getVisibleInnerForms().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ScrollView scrollView = holder.createFormPage(position, container);
            // Example: with three slots and position 4, the array is copied to max(5, count)
            // slots, and the pages already stored are kept.
            if (position >= views.length) {
                views = Arrays.copyOf(views, Math.max(position + 1, getCount()));
            }
            views[position] = scrollView;
            return scrollView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The slot is cleared and the page detached, and then that position's form releases
            // its views. The form is looked up in the current visible list.
            views[position] = null;
            ((ScrollView) object).removeAllViews();
            container.removeView((View) object);
            ((Form) holder.getForm().getVisibleInnerForms().get(position)).releaseViews();
        }

        public ScrollView getView(int index) {
            return views[index];
        }
    }

    public ScrollView getCurrentView() {
        return adapter.getView(viewPager.getCurrentItem());
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    @Override
    public void initSteps(StepsView stepsView) {
        stepsView.setAdapter(new StepsView.IAdapter() {

            @Override
            public CharSequence getTitle(int pageIdx) {
                return ((Form) getForm().getVisibleInnerForms().get(pageIdx)).getTitle();
            }

            @Override
            public int size() {
                return getForm().getVisibleInnerForms().size();
            }
        });

        // The pager, the group's focused index and the holder's current form all move to the same
        // index so that they stay in step.
        stepsView.setOnItemChanged(pageIdx -> {
            setCurrentPage(pageIdx);
            getForm().setFocusedFormIndex(pageIdx);
            setCurrentForm((Form) getForm().getVisibleInnerForms().get(pageIdx));
        });

        // The lambda returns true only when the click goes past the focused page and the current
        // form fails validation, which also refreshes its error display. Backward or same-page
        // clicks return false.
        stepsView.setOnInterceptClick(page -> {
            if (page > getForm().getFocusedFormIndex()) {
                getCurrentForm().validateAndUpdateView();
                return !getCurrentForm().isFormValid();
            }
            return false;
        });
    }

    @Override
    public void setCurrentPage(int pageIdx) {
        viewPager.setCurrentItem(pageIdx);
    }

    @Override
    public View onFormAttached(FormGroup formGroup) {
        viewPager = new ViewPager(this) {
            // не дает пролистывать форму
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                // Never intercepting leaves touches with the page content, so the pager starts no
                // drag from a swipe over its children.
                return false;
            }
        };
        adapter = new Adapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGES_COUNT);
        return viewPager;
    }

    @Override
    public void updateViews() {
        // The pager re-reads getCount, which tracks the number of visible forms.
        viewPager.getAdapter().notifyDataSetChanged();
    }
}
