/*
 * Picks an ImageView target from the requested resource class. Bitmap gives a bitmap target,
 * Drawable or any subclass gives a drawable target, and any other class throws.
 */
package ru.talrifen.cards;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageTranscoderFactory {
    public <Z> ViewTarget<ImageView, Z> transcoderFor(ImageView view, Class<Z> cls) {
        if (Bitmap.class.equals(cls)) {
            return (ViewTarget<ImageView, Z>) new ImageViewBitmapTarget(view);
        }
        // isAssignableFrom also accepts Drawable subclasses such as BitmapDrawable.
        if (Drawable.class.isAssignableFrom(cls)) {
            return (ViewTarget<ImageView, Z>) new ImageViewDrawableTarget(view);
        }
        throw new IllegalArgumentException("Unhandled class: " + cls + ", try .as*(Class).transcode(ResourceTranscoder)");
    }
}
