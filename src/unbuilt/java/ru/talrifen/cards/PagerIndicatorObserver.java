package ru.talrifen.cards;

import android.database.DataSetObserver;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/** Notifies the indicator when the data set changes or is invalidated. */
public class PagerIndicatorObserver extends DataSetObserver {

    public final ScrollingPagerIndicator indicator;

    public PagerIndicatorObserver(Owner owner, ScrollingPagerIndicator indicator) {
        this.indicator = indicator;
    }

    /**
     * A change and an invalidation lead to the same indicator call.
     */
    @Override
    public void onChanged() {
        indicator.b();
    }

    /**
     * An invalidated data set is handled like a change, with no separate cleanup.
     */
    @Override
    public void onInvalidated() {
        indicator.b();
    }
}
