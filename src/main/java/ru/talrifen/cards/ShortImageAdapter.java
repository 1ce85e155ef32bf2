package ru.talrifen.cards;

import android.graphics.Color;

import java.util.List;

import ru.tinkoff.core.smartfields.fields.ImageSmartField;

/**
 * The row of images in the short view of an image field, with one more cell after them that turns
 * red while the field shows its error.
 */
public class ShortImageAdapter extends BaseImageAdapter {

    public boolean showError;

    public ShortImageAdapter(ImageSmartField field, List<ImageItem> items) {
        super(field, items);
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (position >= items.size()) {
            holder.imageView.setColorFilter(showError ? Color.RED : Color.TRANSPARENT);
        }
    }
}
