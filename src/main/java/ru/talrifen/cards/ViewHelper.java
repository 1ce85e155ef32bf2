package ru.talrifen.cards;

import android.content.Context;
import android.view.View;

/**
 * Holds the view an image field shows its images in.
 */
public class ViewHelper {

    public final Context context;

    public View view;

    public ViewHelper(Context context) {
        this.context = context;
    }

    public void attachTo(View view) {
        this.view = view;
    }
}
