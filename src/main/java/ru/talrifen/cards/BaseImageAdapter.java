/*
 * Binds a RecyclerView of square image cells for an ImageSmartField. Each cell is an ImageView
 * built in code. A position within items loads that item's uri through the field's image loader,
 * and any later position shows an add icon. The item count is left to subclasses, so whether the
 * add cell appears depends on them.
 */
package ru.talrifen.cards;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.tinkoff.core.smartfields.fields.ImageSmartField;

/**
 * Shows the images of an image field (the list is the field's own), each loaded by the form's
 * {@link ImageLoader}.
 */
public abstract class BaseImageAdapter extends RecyclerView.Adapter<BaseImageAdapter.ImageHolder> {

    public final ImageSmartField field;

    public final List<ImageItem> items;

    public ViewHelper viewHelper;

    public Listener listener;

    public BaseImageAdapter(ImageSmartField field, List<ImageItem> items) {
        this.field = field;
        this.items = items;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // Both sides take the core_smart_field_image_size dimension in pixels, and CENTER_CROP
        // fills that square, cutting off whatever overflows.
        int size = parent.getResources().getDimensionPixelSize(R.dimen.core_smart_field_image_size);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // With 3 items, positions 0 to 2 load images and position 3 gets the add icon.
        if (position < items.size()) {
            field.getImageLoader().loadImage(field, holder.imageView, items.get(position).uri);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_add_rounded);
        }
    }

    /**
     * Told about the user's actions on the images.
     */
    public interface Listener {
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;

        public ImageHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
