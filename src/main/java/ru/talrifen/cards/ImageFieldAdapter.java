/*
 * Abstract RecyclerView adapter that shows thumbnails for an ImageSmartField. Each row is inflated
 * from one layout into an ImageViewHolder. Binding either hands the row's ImageView to the field's
 * image loader or sets a static icon. The item data, view types and error flag come from the
 * subclass.
 */
package ru.talrifen.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ru.tinkoff.core.smartfields.fields.ImageSmartField;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * The binding code casts this to ShortImageAdapter, so any other subclass fails with
 * ClassCastException.
 */
public abstract class ImageFieldAdapter extends RecyclerView.Adapter {
    public final ImageSmartField imageField;

    public ImageFieldAdapter(ImageSmartField imageSmartField) {
        this.imageField = imageSmartField;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        // View type 1 loads the image at items[position]. Every other type shows the alternate or
        // default icon, chosen by showError.
        if (getItemViewType(position) == 1) {
            ImageItem item = ((ShortImageAdapter) this).items.get(position);
            // Loading is delegated to the field's image loader, which receives the field, the
            // target view and the item's uri.
            this.imageField.getImageLoader().loadImage(this.imageField, imageViewHolder.imageView, item.uri);
            return;
        }
        ShortImageAdapter listAdapter = (ShortImageAdapter) this;
        ImageView imageView = imageViewHolder.imageView;
        imageView.setImageDrawable(AppCompatResources.getDrawable(imageView.getContext(), listAdapter.showError ? listAdapter.imageField.getViewHelper().alternateIconRes : listAdapter.imageField.getViewHelper().defaultIconRes));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching; the layout root must itself be an ImageView, because
        // ImageViewHolder casts the item view directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.core_smart_field_image_short_view_item, parent, false);
        return new ImageViewHolder(view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view;
        }
    }
}
