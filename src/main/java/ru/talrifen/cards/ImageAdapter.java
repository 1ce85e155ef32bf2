package ru.talrifen.cards;

import java.util.List;

import ru.tinkoff.core.smartfields.fields.ImageSmartField;

/**
 * The grid of the expanded image field: the images, then a cell that adds one from the gallery
 * while fewer than maxCount are attached.
 */
public class ImageAdapter extends BaseImageAdapter {

    public final int maxCount;

    /**
     * The add cell takes the new image's place, so additions are reported as changes.
     */
    public boolean notifyChangeOnly;

    public ImageAdapter(ImageSmartField field, List<ImageItem> items) {
        super(field, items);
        this.maxCount = field.maxCount;
    }

    @Override
    public int getItemCount() {
        // One extra add cell while below maxCount, e.g. maxCount 5 with 3 images gives 4 cells,
        // and 5 images gives 5.
        return items.size() < maxCount ? items.size() + 1 : items.size();
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Holders are reused, so image cells must have the listener cleared; only the add cell
        // opens the gallery.
        holder.imageView.setOnClickListener(position < items.size() ? null : v -> field.openGallery());
    }
}
