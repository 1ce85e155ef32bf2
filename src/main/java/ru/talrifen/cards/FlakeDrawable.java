/*
 * Draws 40 flakes, cycling through the given bitmaps, with positions kept as fractions of the
 * bounds. Each draw advances the flakes by elapsed time, wraps them, and invalidates itself to ask
 * for the next frame. Alpha and color filter go to the shared paint.
 */
package ru.talrifen.cards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.util.List;
import java.util.Random;

/**
 * Flakes falling down its bounds, drifting sideways by the wind angle (degrees from vertical).
 */
public class FlakeDrawable extends Drawable {

    private static final int FLAKES = 40;

    public final List<Bitmap> bitmaps;

    public int windDegrees;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final float[] x = new float[FLAKES];
    private final float[] y = new float[FLAKES];
    private final float[] speed = new float[FLAKES];
    private final Random random = new Random();
    private long lastFrame;

    public FlakeDrawable(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        for (int i = 0; i < FLAKES; i++) {
            x[i] = random.nextFloat();
            y[i] = random.nextFloat();
            // Speed is in bounds-heights per second, from 0.05 to 0.15, so a fall takes about 7 to
            // 20 seconds.
            speed[i] = 0.05f + random.nextFloat() * 0.1f;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty() || bitmaps.isEmpty()) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // The first frame only records the time; otherwise flakes would jump by the whole uptime.
        float seconds = lastFrame == 0 ? 0f : (now - lastFrame) / 1000f;
        lastFrame = now;
        // Wind is clamped to ±60 degrees. Its tangent is sideways travel per unit fallen, at most
        // about 1.73.
        float drift = (float) Math.tan(Math.toRadians(Math.max(-60, Math.min(60, windDegrees))));
        for (int i = 0; i < FLAKES; i++) {
            y[i] += speed[i] * seconds;
            x[i] += speed[i] * seconds * drift;
            // A flake past the bottom re-enters at the top, keeping its overshoot, at a new random
            // column.
            if (y[i] > 1f) {
                y[i] -= 1f;
                x[i] = random.nextFloat();
            }
            // Subtracting the floor wraps x into [0, 1), so a flake blown to -0.2 reappears at
            // 0.8.
            x[i] -= (float) Math.floor(x[i]);
            Bitmap bitmap = bitmaps.get(i % bitmaps.size());
            canvas.drawBitmap(bitmap, b.left + x[i] * b.width(), b.top + y[i] * b.height(), paint);
        }
        invalidateSelf();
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
}
