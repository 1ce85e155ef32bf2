/*
 * Validates the requested output size and fills in the bitmap's own dimensions where
 * Integer.MIN_VALUE is given. It then calls the subclass transform with the resource's bitmap and
 * the pool. When the result equals the input bitmap, the original resource is returned; otherwise
 * the new bitmap is wrapped in a pooled BitmapResource.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        if (!BitmapUtil.isValidSize(outWidth,outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        } else {
            BitmapPool bitmapPool = Glide.get(context).bitmapPool;
            Bitmap bitmap = resource.get();
            // Integer.MIN_VALUE means "use the source size": for a 200 by 100 bitmap, outWidth
            // becomes 200 and outHeight becomes 100.
            if (outWidth == Integer.MIN_VALUE) {
                outWidth = bitmap.getWidth();
            }

            if (outHeight == Integer.MIN_VALUE) {
                outHeight = bitmap.getHeight();
            }

            Bitmap toTransform = transform(bitmapPool, bitmap, outWidth, outHeight);
            return bitmap.equals(toTransform) ? resource : BitmapResource.obtain(toTransform, bitmapPool);
        }
    }

    public abstract Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight);
}
