/*
 * Turns a Bitmap decoder into one that produces BitmapDrawable resources. handles leaves the
 * decision entirely to the wrapped decoder. decode runs the wrapped decoder with the same size and
 * options, then wraps the resulting bitmap resource with the stored Resources.
 */
package ru.talrifen.cards;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class BitmapDrawableDecoder<DataType> implements ResourceDecoder<DataType, BitmapDrawable> {

    public final ResourceDecoder<DataType, Bitmap> bitmapDecoder;

    public final Resources resources;

    /**
     * Both arguments go through IntentUtils.requireNonNull before they are stored.
     */
    public BitmapDrawableDecoder(Resources resources, ResourceDecoder<DataType, Bitmap> bitmapDecoder) {
        IntentUtils.requireNonNull(resources, "Argument must not be null");
        this.resources = resources;
        IntentUtils.requireNonNull(bitmapDecoder, "Argument must not be null");
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public boolean handles(DataType source, Options2 options) throws IOException {
        return bitmapDecoder.handles(source, options);
    }

    @Override
    public Resource<BitmapDrawable> decode(DataType source, int width, int height, Options2 options) throws IOException {
        Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height, options);
        // Whatever the wrapped decoder returns is passed to wrap without any check here.
        return BitmapDrawableResources.wrap(resources, bitmapResource);
    }
}
