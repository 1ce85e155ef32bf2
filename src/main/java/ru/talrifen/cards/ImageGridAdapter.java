/*
 * Sizes a grid of attachment cells from a smart field's counts. Cells that hold an attachment get
 * view type 1 and the remaining cells get view type 0.
 */
package ru.talrifen.cards;

import java.util.List;

import ru.tinkoff.core.smartfields.fields.ImageSmartField;

/**
 * Адаптер сетки, используемый для определения количества ячеек и
 * типа их отображения в зависимости от значений из полевых данных.
 */
public class ImageGridAdapter extends BaseGridAdapter {
    public final int columns;
    public final int maxItems;
    public final boolean addable;
    public final List<AttachmentItem> items;

    public ImageGridAdapter(ImageSmartField field, List<AttachmentItem> items) {
        super(field);
        this.columns = field.minCount;
        this.maxItems = field.maxCount;
        this.addable = field.animate;
        this.items = items;
    }

    @Override
    public boolean isSingleCell() {
        return columns == 1 && maxItems == 1;
    }

    @Override
    public int getItemCount() {
        // With maxItems 4 and 2 items, a non-addable grid yields 3 cells, one of them spare, and
        // an addable grid yields 4. A full list yields maxItems either way.
        return items.size() == maxItems || addable ? maxItems : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? 1 : 0;
    }
}
