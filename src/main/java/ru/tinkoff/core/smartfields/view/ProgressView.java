/*
 * Draws a "position / total" text above a rounded horizontal bar. A full-width back drawable sits
 * under a step drawable whose width is proportional to position / total. The TextView is not added
 * as a child: this view measures it, lays it out at the top-left corner, and draws it by hand in
 * onDraw. Each constructor runs initViews, which builds the drawables, reads colors and sizes from
 * resources, and shows progress 1 of total. Bar bounds are recomputed in setProgress and again in
 * onLayout, once the real width and height are known.
 */
package ru.tinkoff.core.smartfields.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import ru.talrifen.cards.BaseProgressView;
import androidx.core.content.ContextCompat;
import android.view.View.MeasureSpec;
import ru.talrifen.cards.R;

public class ProgressView extends BaseProgressView {

    public ProgressView(Context context) {
        super(context);
        initViews();

    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();

    }
    public int position = 0;
    public int total = 100;
    /**
     * initViews replaces this with the dimension resource.
     */
    public int barHeight = 36;

    public TextView textView;

    public Drawable backDrawable;
    public Drawable stepDrawable;

    /**
     * Must contain two integer placeholders, filled with position and then total.
     */
    public String getTextPattern() {
        return "%d / %d";
    }

    @Override
    public void setProgress(int position, int total) {
        this.position = position;
        this.total = total;

        textView.setText(String.format(getTextPattern(), position, total));

        // Math.max avoids dividing by zero. For example, width 300, position 25 and total 100 give
        // 75. Before the first layout getWidth() is 0, so only the minimum width from setBarBounds
        // applies.
        int barWidth = getWidth() * position / Math.max(total, 1);
        setBarBounds(stepDrawable, barWidth);
        // Triggers onLayout, which sets the bounds again with the current width and height.
        requestLayout();
    }

    public final void initViews() {
        textView = new AppCompatTextView(getContext());
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);

        // Both drawables are created before barHeight is read from resources, so their corner
        // radius comes from the value barHeight holds at this point.
        backDrawable = createBarDrawable(
                ContextCompat.getColor(getContext(), R.color.core_progress_bar_back)
        );

        stepDrawable = createBarDrawable(
                ContextCompat.getColor(getContext(), R.color.core_progress_bar_step_color)
        );

        textView.setTextColor(
                ContextCompat.getColor(getContext(), R.color.core_progress_bar_text_color)
        );
        float textSize = getContext().getResources().getDimension(R.dimen.core_progress_bar_text_size);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        barHeight = getContext().getResources().getDimensionPixelSize(R.dimen.core_progress_bar_height);

        // With total still at its initial 100, this shows "1 / 100".
        setProgress(1, total);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The step bar is drawn after the back bar so that it appears on top.
        textView.draw(canvas);
        backDrawable.draw(canvas);
        stepDrawable.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        setBarBounds(backDrawable, getWidth());

        int barWidth = getWidth() * position / Math.max(total, 1);
        setBarBounds(stepDrawable, barWidth);

        // Uses the size the TextView got in onMeasure, placing it at the top-left corner.
        textView.layout(0, 0,textView.getMeasuredWidth(), textView.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These hold the measure modes. EXACTLY keeps the given size, AT_MOST caps the text-based
        // size at the limit, and UNSPECIFIED uses the text-based size as it is.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec);
        int maxHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int unspecifiedSize = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The text is measured without limits, so its natural size drives the view's size.
        textView.measure(unspecifiedSize, unspecifiedSize);

        if (maxWidth == MeasureSpec.AT_MOST) {
            width = Math.min(textView.getMeasuredWidth(), width);
        } else if (maxWidth == MeasureSpec.UNSPECIFIED) {
            width = textView.getMeasuredWidth();
        }

        if (maxHeight == MeasureSpec.AT_MOST) {
            // The height is the text height plus the bar below it.
            height = Math.min(textView.getMeasuredHeight() + barHeight, height);
        } else if (maxHeight == MeasureSpec.UNSPECIFIED) {
            height = textView.getMeasuredHeight() + barHeight;
        }

        setMeasuredDimension(width, height);
    }

    public int getPosition() {
        return position;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Places a strip barHeight tall at the bottom of the view, from x 0 to leftX. The strip is at
     * least two corner radii wide; for example, with barHeight 36 and leftX 10, the right edge is
     * 36.
     */
    public final void setBarBounds(Drawable drawable, int leftX) {
        final int jealousXX = getHeight();
        drawable.setBounds(0, jealousXX - barHeight, Math.max(leftX, getCornerRadius() * 2), jealousXX);
    }

    /**
     * Builds a filled, anti-aliased rounded rectangle with all eight corner radii equal to half of
     * barHeight. Its starting width is barHeight until setBarBounds runs again.
     */
    public final Drawable createBarDrawable(int backgroundColor) {
        int cornerRadius = getCornerRadius();
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius}, null, null);
        ShapeDrawable roundRectFilledDrawable = new ShapeDrawable(roundRectShape);
        roundRectFilledDrawable.getPaint().setColor(backgroundColor);
        roundRectFilledDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        roundRectFilledDrawable.getPaint().setAntiAlias(true);
        setBarBounds(roundRectFilledDrawable, barHeight);
        return roundRectFilledDrawable;
    }

    /**
     * Half of barHeight, rounded down. For example, 36 gives 18 and 37 also gives 18.
     */
    private int getCornerRadius() {
        return barHeight >> 1;
    }

}
