/*
 * Passes a Drawable through unchanged: handles accepts every source, and decode wraps it and
 * ignores width, height and options.
 */
package ru.talrifen.cards;

import android.graphics.drawable.Drawable;

public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

    @Override
    public boolean handles(Drawable source, Options2 options) {
        Drawable drawable = source;
        return true;
    }

    @Override
    public Resource<Drawable> decode(Drawable source, int width, int height, Options2 options) {
        return DrawableResources.wrap(source);
    }
}
