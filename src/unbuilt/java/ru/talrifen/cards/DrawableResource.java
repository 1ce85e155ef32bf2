/*
 * Holds a non-null drawable as a resource. prepare warms the bitmap behind a bitmap or GIF
 * drawable for drawing, and get hands out a new copy from the drawable's constant state so callers
 * do not share one mutable instance.
 */
package ru.talrifen.cards;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class DrawableResource<T extends Drawable> implements Resource, Initializable {
    public final T drawable;

    public DrawableResource(T drawable) {
        IntentUtils.checkNotNull(drawable, "Argument must not be null");
        this.drawable = drawable;
    }

    @Override
    public void prepare() {
        // Other drawable types are left unprepared.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFrameBitmap().prepareToDraw();
        }
    }

    @Override
    public Object get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        // Without a constant state the held instance itself is returned.
        return constantState == null ? drawable : constantState.newDrawable();
    }
}
