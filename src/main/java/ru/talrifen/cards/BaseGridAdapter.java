/*
 * Builds the image cells of an image field's grid and binds each one to either an attachment
 * picture or an add button that opens the field's gallery. Subclasses decide the single-cell
 * layout and must override getItemViewType, since RecyclerView's default of 0 makes every cell an
 * add button.
 */
package ru.talrifen.cards;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ru.tinkoff.core.smartfields.fields.ImageSmartField;

/**
 * The grid of an image field's attachments: cells of view type 1 show the attachment at their
 * position, the others add one from the gallery. A single cell takes the grid's whole width.
 */
public abstract class BaseGridAdapter extends RecyclerView.Adapter<BaseImageAdapter.ImageHolder> {

    public final ImageSmartField field;

    public BaseGridAdapter(ImageSmartField field) {
        this.field = field;
    }

    public abstract boolean isSingleCell();

    @Override
    public BaseImageAdapter.ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = parent.getResources().getDimensionPixelSize(R.dimen.core_smart_field_image_size);
        // Height is always the dimension size; width is that same size, or the whole grid width
        // when isSingleCell returns true.
        view.setLayoutParams(new RecyclerView.LayoutParams(isSingleCell() ? ViewGroup.LayoutParams.MATCH_PARENT : size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BaseImageAdapter.ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseImageAdapter.ImageHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            AttachmentItem item = ((ImageGridAdapter) this).items.get(position);
            field.getImageLoader().loadImage(field, holder.imageView, item.uri);
            // Holders are recycled, so a cell that was an add button loses its gallery listener
            // here.
            holder.imageView.setOnClickListener(null);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_add_rounded);
            holder.imageView.setOnClickListener(v -> field.openGallery());
        }
    }
}
