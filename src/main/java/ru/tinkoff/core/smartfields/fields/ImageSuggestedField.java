/*
 * Replaces the suggestion list of a StringSmartField with a single image. Once the base full view
 * is built, its RecyclerView is removed and an ImageView is inserted at the same child index, so
 * the image takes the list's place in the layout. The drawable resource and scale type are extra
 * fields appended after the base parcel data, and suggest providers are refused.
 */
package ru.tinkoff.core.smartfields.fields;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import ru.talrifen.cards.SuggestProvider;
import ru.talrifen.cards.R;

/**
 * {@link StringSmartField} that shows a single picture in place of the suggestion list
 */
public class ImageSuggestedField extends StringSmartField {

    /**
     * 0 means no drawable, and the image view is then left empty.
     */
    public int drawableRes = 0;
    public ImageView imageView;
    public boolean centerCrop;

    @Override
    public void fillByParcel(Parcel in) {
        // Reads after the base data, in the order writeToParcel appends it.
        super.fillByParcel(in);
        this.drawableRes = in.readInt();
        this.centerCrop = in.readInt() != 0;
    }

    @Override
    public View onCreateFullView(Context context, ViewParent parent) {
        final ViewGroup view = (ViewGroup) super.onCreateFullView(context, parent);
        final RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler); // R.id.recycler

        final int index = view.indexOfChild(recycler);
        view.removeViewAt(index);
        imageView = (ImageView) LayoutInflater.from(context).inflate(
                R.layout.core_image_view, view, false);
        // centerCrop fills the view and may clip the picture; otherwise the whole picture fits
        // inside.
        imageView.setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.CENTER_INSIDE);
        view.addView(imageView, index);
        if (drawableRes != 0) {
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableRes);
            imageView.setImageDrawable(drawable);
        }
        return view;
    }

    @Override
    public void releaseView() {
        super.releaseView();
        imageView = null;
    }

    @Override
    public void setSuggestProvider(SuggestProvider suggestProvider) {
        // Only null is accepted, and the base class always receives null, so no provider is ever
        // set.
        if (suggestProvider != null) {
            throw new UnsupportedOperationException(
                    "no suggest providers for ImageSuggestedField, implement it if need");
        }
        super.setSuggestProvider(null);
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        dest.writeInt(this.drawableRes);
        dest.writeInt(this.centerCrop ? 1 : 0);
    }
}
