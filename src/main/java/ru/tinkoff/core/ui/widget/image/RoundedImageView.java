/*
 * Draws the current bitmap cropped to a centred square, scaled to the view size, clipped to a
 * rounded rectangle inset by the border width, and outlined with a stroke. The result is built
 * off-screen once per drawable and kept in a map. Setting a new image drawable or resource empties
 * that map. A StateListDrawable is first resolved to its current state, and anything that is not a
 * BitmapDrawable draws nothing. The border setters only store values: they neither redraw nor
 * empty the map, so they take effect the next time a rounded bitmap is built.
 */
package ru.tinkoff.core.ui.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import androidx.collection.ArrayMap;
import android.util.AttributeSet;

import java.util.Map;

import ru.tinkoff.core.ui.R;

import uk.co.senab.bitmapcache.CacheableImageView;

public class RoundedImageView extends CacheableImageView {

	private int borderRadius;
	private int borderWidth;
	private int borderColor;
	private float borderOpacity;
	private int borderGapWidth;

	private Paint paint;
	private Paint bitmapPaint;
	private Paint borderPaint;
	private Rect srcRect;
	private Rect dstRect;
	private RectF dstRectF;
	private RectF borderRect;

	private ColorFilter colorFilter;

	private Xfermode xfermode;
	/**
	 * Rounded results keyed by the BitmapDrawable they came from, so each state of a
	 * StateListDrawable gets its own entry.
	 */
	private Map<Drawable, Bitmap> cache;

	public RoundedImageView(Context context) {
		super(context);
		init();
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		applyAttributes(attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		applyAttributes(attrs);
	}

	public int getBorderRadius() {
		return borderRadius;
	}

	public void setBorderRadius(int borderRadius) {
		this.borderRadius = borderRadius;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public float getBorderOpacity() {
		return borderOpacity;
	}

	public void setBorderOpacity(float borderOpacity) {
		this.borderOpacity = borderOpacity;
	}

	public int getBorderGapWidth() {
		return borderGapWidth;
	}

	public void setBorderGapWidth(int borderGapWidth) {
		this.borderGapWidth = borderGapWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until there is an image and a laid-out size, because the rounded bitmap
		// is scaled to the view's width and height.
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}

		BitmapDrawable drawable;

		Drawable current = getDrawable();
		if (current instanceof StateListDrawable) {
			StateListDrawable drawableStates = (StateListDrawable) current;
			current = drawableStates.getCurrent();
		}
		if (!(current instanceof BitmapDrawable)) {
			return;
		}
		drawable = (BitmapDrawable) current;

		if (drawable.getBitmap() == null || (drawable.getBitmap().isRecycled())) {
			return;
		}

		Bitmap b = cache.get(drawable);
		// A recycled cached result is rebuilt too. The source is copied to a mutable ARGB_8888
		// bitmap, and a non-square copy is centre-cropped to a square first.
		if (b == null || b.isRecycled()) {
			Bitmap bitmapCopy = drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
			if (bitmapCopy.getWidth() != bitmapCopy.getHeight()) {
				bitmapCopy = toRectBitmap(bitmapCopy);
			}
			b = getRoundedBitmap(bitmapCopy);
			cache.put(drawable, b);
		}

		// The colour filter is applied at draw time, so changing it needs no rebuild.
		bitmapPaint.setColorFilter(colorFilter);
		canvas.drawBitmap(b, 0, 0, bitmapPaint);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		super.setColorFilter(cf);
		colorFilter = cf;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// cache is still null if this runs from the superclass constructor, before init.
		if (cache != null) {
			cache.clear();
		}
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		if (cache != null) {
			cache.clear();
		}

		super.setImageResource(resId);
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		// The colour only shapes the mask. Under SRC_IN the image is kept where the mask is
		// opaque, so this red never shows.
		paint.setColor(Color.parseColor("#FF0000"));

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true);

		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);

		srcRect = new Rect();
		dstRect = new Rect();
		dstRectF = new RectF();
		borderRect = new RectF();

		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

		cache = new ArrayMap<>();
	}

	/**
	 * Example: 400x300 gives a 300x300 crop starting at x = 200 - 150 = 50. 300x500 gives a
	 * 300x300 crop starting at y = 250 - 150 = 100.
	 */
	private Bitmap toRectBitmap(Bitmap bitmapCopy) {
		Bitmap newBitmap;
		if (bitmapCopy.getWidth() >= bitmapCopy.getHeight()) {
			newBitmap = Bitmap.createBitmap(
				bitmapCopy,
				bitmapCopy.getWidth() / 2 - bitmapCopy.getHeight() / 2,
				0,
				bitmapCopy.getHeight(),
				bitmapCopy.getHeight()
			);
		} else {
			newBitmap = Bitmap.createBitmap(
				bitmapCopy,
				0,
				bitmapCopy.getHeight() / 2 - bitmapCopy.getWidth() / 2,
				bitmapCopy.getWidth(),
				bitmapCopy.getWidth());
		}
		return newBitmap;
	}

	private void applyAttributes(AttributeSet attrs) {
		TypedArray a = null;
		try {
			a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
			// The defaults are in pixels: radius 10, width 5, red, opacity 0 (an invisible border)
			// and no gap.
			setBorderRadius(a.getDimensionPixelSize(R.styleable.RoundedImageView_border_radius, 10));
			setBorderWidth(a.getDimensionPixelSize(R.styleable.RoundedImageView_border_width, 5));
			setBorderColor(a.getColor(R.styleable.RoundedImageView_border_color, Color.RED));
			setBorderOpacity(a.getFloat(R.styleable.RoundedImageView_border_opacity, 0));
			setBorderGapWidth(a.getDimensionPixelSize(R.styleable.RoundedImageView_border_gap_width, 0));
		} finally {
			if (a != null) {
				a.recycle();
			}
		}
	}

	private Bitmap getRoundedBitmap(Bitmap bitmap) {
		// We need to scale the bitmap as the rounded rect must have the same size as the target container.
		// Otherwise its corners don't fit the bitmap's corners.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, getWidth(), getHeight(), true);
		// A square crop is stretched whenever the view itself is not square.
		Bitmap roundedBitmap = Bitmap.createBitmap(
			scaledBitmap.getWidth(),
			scaledBitmap.getHeight(),
			Bitmap.Config.ARGB_8888
		);
		Canvas canvas = new Canvas(roundedBitmap);
		canvas.drawARGB(0, 0, 0, 0);

		srcRect.set(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
		// Example: a 100x100 view with a border width of 5 gives an image area of 5,5 to 95,95.
		dstRect.set(
			getBorderWidth(),
			getBorderWidth(),
			scaledBitmap.getWidth() - getBorderWidth(),
			scaledBitmap.getHeight() - getBorderWidth()
		);
		dstRectF.set(dstRect);

		// The mask has to be drawn first with no transfer mode. The bitmap is then drawn with
		// SRC_IN, so it shows only inside the rounded rectangle.
		paint.setXfermode(null);
		canvas.drawRoundRect(dstRectF, getBorderRadius(), getBorderRadius(), paint);
		paint.setXfermode(xfermode);
		canvas.drawBitmap(scaledBitmap, srcRect, dstRect, paint);

		borderPaint.setColor(getBorderColor());
		// The stroke is the border width minus the gap: a width of 5 with a gap of 2 gives a
		// 3-pixel stroke.
		borderPaint.setStrokeWidth(getBorderWidth() - getBorderGapWidth());
		// setColor resets the alpha, so this must come after it. An opacity of 0.5 gives alpha
		// 127.
		borderPaint.setAlpha((int) (getBorderOpacity() * 255));

		// The rect is expanded by half of the border width as the stroke is centered on the path of the rect
		borderRect.set(
			dstRect.left - getBorderWidth() / 2,
			dstRect.top - getBorderWidth() / 2,
			dstRect.right + getBorderWidth() / 2,
			dstRect.bottom + getBorderWidth() / 2
		);
		canvas.drawRoundRect(borderRect, getBorderRadius(), getBorderRadius(), borderPaint);

		return roundedBitmap;
	}

}
