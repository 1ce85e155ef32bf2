/*
 * Draws a FlakeDrawable on top of the layout's children. setFlakeDrawable makes the layout the
 * drawable's callback, enables drawing and asks for a redraw. verifyDrawable accepts that
 * drawable, so its invalidate and schedule requests reach this view. dispatchDraw draws the
 * children first and then the flakes across the full width and height.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout that draws falling flakes over its children.
 */
public class BaseSnowLayout extends FrameLayout {

    public FlakeDrawable flakeDrawable;

    public BaseSnowLayout(Context context) {
        super(context);
    }

    public BaseSnowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSnowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseSnowLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The drawable must not be null; a null argument throws at setCallback.
     */
    public void setFlakeDrawable(FlakeDrawable drawable) {
        flakeDrawable = drawable;
        // With this callback set, each invalidateSelf from the drawable redraws the layout, and
        // that is how its animation frames appear.
        drawable.setCallback(this);
        setWillNotDraw(false);
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        // Without this check, the view would ignore invalidate requests from the flake drawable.
        return who == flakeDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the children first puts the flakes over them.
        super.dispatchDraw(canvas);
        if (flakeDrawable != null) {
            // Bounds are reset on every frame, so the drawable follows any size change.
            flakeDrawable.setBounds(0, 0, getWidth(), getHeight());
            flakeDrawable.draw(canvas);
        }
    }
}
