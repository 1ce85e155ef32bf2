/*
 * Snow layout that, once inflated, builds a flake drawable from one snowflake bitmap, hands it to
 * the base layout and creates a wind sensor. The sensor's readings set the flakes' wind angle.
 * Because flakes and windSensor are assigned only in onFinishInflate, onWindChanged and
 * onDetachedFromWindow expect that method to have run first.
 */
package ru.tinkoff.easter_view.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;

import java.util.Collections;

import ru.talrifen.cards.BaseSnowLayout;
import ru.talrifen.cards.FlakeDrawable;
import ru.talrifen.cards.FlakeHost;
import ru.talrifen.cards.WindSensor;
import ru.talrifen.cards.R;

public class SnowView extends BaseSnowLayout implements WindSensor.Listener, FlakeHost {

    public FlakeDrawable flakes;
    private WindSensor windSensor;

    public SnowView(Context context) {
        super(context);
    }

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Decodes the resource anew on each call. onFinishInflate calls it once and wraps the bitmap
     * in a one-element list for the drawable.
     */
    private Bitmap getFlakeBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.snowflake);
    }

    @Override
    public void onWindChanged(double degrees) {
        // The int cast truncates toward zero, e.g. 12.9 degrees becomes 12.
        flakes.windDegrees = (int) degrees;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        flakes = new FlakeDrawable(Collections.singletonList(getFlakeBitmap()));
        setFlakeDrawable(flakes);
        // The sensor is given this view as its listener; it is kept to be stopped when the view
        // leaves its window.
        windSensor = new WindSensor(getContext(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        windSensor.stop();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SnowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
