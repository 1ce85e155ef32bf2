/*
 * Resolves a corner radius from the rectangle through CornerSize, then passes the path builder,
 * the offsets and that radius to the four-argument draw.
 */
package ru.talrifen.cards;

import android.graphics.RectF;

public class RectDrawer {

    public void draw(
            PathBuilder internal,
            float left,
            float top,
            RectF rect,
            CornerSize cornerSize
    ) {
        final float r = cornerSize.getCornerSize(rect);
        draw(internal, left, top, r);
    }

    public void draw(PathBuilder internal, float left, float top, float r) {
        throw null;
    }
}
