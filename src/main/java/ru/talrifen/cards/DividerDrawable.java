/*
 * Draws a filled divider line with one Paint, whose alpha and colour filter follow the drawable's
 * own setters.
 */
package ru.talrifen.cards;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A horizontal line of the given colour and thickness across the middle of its bounds.
 */
public class DividerDrawable extends Drawable {

    public final Paint paint = new Paint();

    public final int thickness;

    public DividerDrawable(int color, int thickness) {
        this.thickness = thickness;
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Centres the line: bounds 0..100 high with thickness 4 give top 48 and rows 48..52. An
        // odd thickness of 3 gives 49..52, half a pixel below the centre.
        int top = bounds.centerY() - thickness / 2;
        canvas.drawRect(bounds.left, top, bounds.right, top + thickness, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // Reports the thickness as the height so wrap-content layouts size to the line, while the
        // width stays unspecified.
        return thickness;
    }
}
