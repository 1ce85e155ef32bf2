/*
 * RatingBar that checks for an AppCompat theme and lets a ProgressBarTintHelper load tint
 * attributes. It widens its measured width to fit the helper's tiled star bitmap.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

public class TintRatingBar extends RatingBar {
    public final ProgressBarTintHelper tintManager;

    public TintRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, AppCompatAttrs.ratingBarStyle);
        ThemeUtils.checkAppCompatTheme(this, getContext());
        this.tintManager = new ProgressBarTintHelper(this);
        this.tintManager.loadFromAttributes(attrs, AppCompatAttrs.ratingBarStyle);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Bitmap tileBitmap = this.tintManager.tileBitmap;
        // Example: a 24-pixel-wide tile with 5 stars requests 120 pixels, which
        // resolveSizeAndState then fits to the width spec. The height stays as the superclass
        // measured it.
        if (tileBitmap != null) {
            setMeasuredDimension(View.resolveSizeAndState(tileBitmap.getWidth() * getNumStars(), widthMeasureSpec, 0), getMeasuredHeight());
        }
    }
}
