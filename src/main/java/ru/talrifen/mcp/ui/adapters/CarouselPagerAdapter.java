/*
 * Pages fragments built from a list of values and remembers which fragment is currently shown.
 * setValues replaces the list and doubles it when it holds one or two items, so getCount is never
 * 1 or 2. Because getItemPosition always returns POSITION_NONE, every notifyDataSetChanged makes
 * the pager drop and rebuild its pages. The container id captured in instantiateItem feeds
 * makeFragmentName, which lets subclasses build the tag of an already added fragment.
 */
package ru.talrifen.mcp.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Карусельный адаптер, унаследованный от {@link FragmentPagerAdapter} с дополнительной фичей
 * кеширования данных и самого фрагмента
 */
public abstract class CarouselPagerAdapter<T> extends FragmentPagerAdapter {
    protected final List<T> values = new ArrayList<>();
    private int containerId = 0;
    protected Fragment currentItem;

    public CarouselPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only the first container's id is kept; it stays 0 until the pager has created its first
        // page.
        if (containerId == 0) {
            containerId = container.getId();
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Records the fragment that the pager reports as primary, so getCurrentItem returns null
        // until that first call.
        currentItem = (Fragment)object;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setValues(Collection<T> values) {
        this.values.clear();
        this.values.addAll(values);
        // One value becomes two entries and two values [a, b] become [a, b, a, b], so the carousel
        // always has more than two pages to cycle through.
        if (this.values.size() == 2 || this.values.size() == 1) {
            this.values.addAll(values);
        }

        this.notifyDataSetChanged();
    }

    public T getValue(int position) {
        // Returns null only when the list is empty; otherwise an out-of-range position throws
        // IndexOutOfBoundsException.
        return values.isEmpty() ? null : values.get(position);
    }

    public Collection<T> getValues() {
        return values;
    }

    public Fragment getCurrentItem() {
        return currentItem;
    }

    /**
     * Follows the "android:switcher:<containerId>:<position>" tag pattern, so this tag can be used
     * to find a fragment through the FragmentManager.
     */
    protected String makeFragmentName(int position) {
        return String.format("android:switcher:%d:%d", containerId, position);
    }
}
