// Stand-in for the app's forked ViewPager, part 2: the fork's ItemInfo, LayoutParams and overridable item methods over androidx.viewpager.widget.OpenViewPager.
package ru.tinkoff.mcp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.viewpager.widget.OpenViewPager;

import java.util.ArrayList;
import java.util.Comparator;

public abstract class ForkedViewPager extends OpenViewPager {

    public static final Comparator<ItemInfo> COMPARATOR = new Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo lhs, ItemInfo rhs) {
            return Integer.compare(lhs.getPosition(), rhs.getPosition());
        }
    };

    public static class ItemInfo extends OpenItemInfo {
    }

    public static class LayoutParams extends OpenLayoutParams {
        public LayoutParams() {
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    public ForkedViewPager(Context context) {
        super(context);
    }

    public ForkedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    protected ArrayList<ItemInfo> getMItems() {
        return (ArrayList<ItemInfo>) items();
    }

    protected ItemInfo addNewItem(int position, int index) {
        ItemInfo item = new ItemInfo();
        item.setPosition(position);
        item.setObj(getMAdapter().instantiateItem(this, position));
        item.setWidthFactor(getMAdapter().getPageWidth(position));
        ArrayList<ItemInfo> items = getMItems();
        if (index < 0 || index >= items.size()) {
            items.add(item);
        } else {
            items.add(index, item);
        }
        return item;
    }

    protected ItemInfo infoForPosition(int position) {
        for (ItemInfo item : getMItems()) {
            if (item.getPosition() == position) return item;
        }
        return null;
    }

    protected void calculatePageOffsets(ItemInfo curItem, int curIndex, ItemInfo oldCurInfo) {
        calculateOffsets(curItem, curIndex, oldCurInfo);
    }

    @Override
    protected final OpenItemInfo newItem(int position, int index) {
        return addNewItem(position, index);
    }

    @Override
    protected final OpenItemInfo itemForPosition(int position) {
        return infoForPosition(position);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
}
