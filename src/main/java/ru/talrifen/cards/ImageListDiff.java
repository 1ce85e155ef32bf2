/*
 * Feeds DiffUtil with the old and new image lists. Items are matched by ImageItem equality, which
 * compares uris, and animate decides whether a matched item also counts as unchanged. Sizes and
 * items are read from the lists during the diff, so neither list may change while it runs.
 */
package ru.talrifen.cards;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * The difference between the old and new images of an image field, matched by uri.
 */
public class ImageListDiff extends DiffUtil.Callback {

    public final List<? extends ImageItem> oldList;
    public final List<? extends ImageItem> newList;
    public final int maxCount;
    public final boolean animate;

    public ImageListDiff(List<? extends ImageItem> oldList, List<? extends ImageItem> newList, int maxCount, boolean animate) {
        this.oldList = oldList;
        this.newList = newList;
        this.maxCount = maxCount;
        this.animate = animate;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    /**
     * Without animation every image is rebound.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // With animate true, a matched item counts as unchanged, so DiffUtil reports only moves,
        // inserts and removals.
        return animate && areItemsTheSame(oldItemPosition, newItemPosition);
    }
}
