package ru.talrifen.cards;

import java.util.List;

import ru.tinkoff.core.smartfields.fields.ImageSmartField;

/**
 * The row of images in the short view of an image field, with one more cell after them that shows
 * the field's alternate (error) icon while the field shows its error.
 */
public class ShortImageAdapter extends ImageFieldAdapter {

    public final List<ImageItem> items;

    public boolean showError;

    public ShortImageAdapter(ImageSmartField field, List<ImageItem> items) {
        super(field);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // One cell follows the images for the error icon, so even an empty list gives a count of
        // 1.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is an image and type 0 is the trailing error cell. Position items.size() is
        // always that cell.
        return position < items.size() ? 1 : 0;
    }
}
