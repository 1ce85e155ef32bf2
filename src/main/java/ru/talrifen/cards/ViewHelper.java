package ru.talrifen.cards;

import android.content.Context;
import android.view.View;

/**
 * Holds the view an image field shows its images in.
 */
public class ViewHelper {

    public final Context context;

    /**
     * Null until attachTo is called; each call replaces the previous view, which is not otherwise
     * released.
     */
    public View view;

    /**
     * The icons of the cell after the images: as usual, and while the field shows its error.
     */
    public int defaultIconRes = R.drawable.ic_add_rounded;

    public int alternateIconRes = R.drawable.core_smart_field_image_error;

    public ViewHelper(Context context) {
        this.context = context;
    }

    public void attachTo(View view) {
        this.view = view;
    }
}
