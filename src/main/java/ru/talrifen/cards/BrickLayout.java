/*
 * Arranges children in rows, dividing each row's content width into equal cells separated by space
 * and skipping GONE children. A child with offset PARAGRAPH or ARTICLE closes the current row and
 * opens a new one. PARAGRAPH is the default, so children stack one per row unless marked NONE.
 * onMeasure with measureRow and onLayout with layoutRaw repeat the same row walk, so they must
 * change together. Before an ARTICLE row an articleOffset-tall gap is left, and drawChild paints
 * the divider in it at the size onMeasure gives it.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.MarginLayoutParams;

/**
 * Раскладывает дочерние вью по строкам, деля ширину строки поровну между видимыми вью.
 * Вью с offset PARAGRAPH или ARTICLE начинает новую строку, перед ARTICLE добавляется отступ с разделителем.
 */
public class BrickLayout extends ViewGroup {

    /**
     * Painted in the gap above each ARTICLE child; null turns it off, since drawChild checks for
     * null.
     */
    public Drawable divider;
    /**
     * Vertical gap in pixels before each ARTICLE row; it is also the divider's height.
     */
    public int articleOffset;
    /**
     * Horizontal gap in pixels between neighbouring cells, taken from the row width once per gap
     * before the rest is split.
     */
    public int space;

    public BrickLayout(Context context) {
        this(context, null);
    }

    public BrickLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrickLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = null;

        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.BrickLayout);
            // Reading values from the XML layout
            divider = a.getDrawable(R.styleable.BrickLayout_articleDivider);
            if (divider == null) {
                // With COMPLEX_UNIT_PX the value 1 comes back unchanged, so the fallback light
                // gray divider is exactly 1 px thick at any density.
                divider = new DividerDrawable(Color.LTGRAY, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1, context.getResources().getDisplayMetrics()));
            }
            articleOffset = (int) a.getDimension(R.styleable.BrickLayout_articleOffset , 0);
            space = (int) a.getDimension(R.styleable.BrickLayout_itemsSpace , 0);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    /**
     * Sums vertical padding, article gaps and each row's height from measureRow into
     * heightPadding, which ends up as the full content height despite its name. A PARAGRAPH child
     * at index 0 closes an empty row from 0 to 0 that measures to 0, while an ARTICLE there still
     * adds articleOffset above the first row.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int mCount = getChildCount();
        int heightPadding = getPaddingTop() + getPaddingBottom();
        if (mCount == 0) {
            setMeasuredDimension(widthSize, 0);
            return;
        }
        int widthPadding = getPaddingLeft() + getPaddingRight();
        widthSize -= widthPadding;

        int start = 0;
        int rowOffset = 0;
        for (int i = 0; i < mCount; ++i) {
            final View child = getChildAt(i);
            BrickLayoutParams lp = (BrickLayoutParams) child.getLayoutParams();
            switch (lp.offset) {
                case BrickLayoutParams.ARTICLE_OFFSET:
                    heightPadding += articleOffset;
                    // falls through: an article also closes the current row
                case BrickLayoutParams.PARAGRAPH_OFFSET:
                    heightPadding += measureRow(start, i, widthSize, rowOffset);
                    start = i;
                    rowOffset = 0;
            }
            // Counted after the switch, so a GONE child that starts a row is counted in its new
            // row, the same row in which measureRow skips it.
            if (child.getVisibility() == View.GONE) {
                ++rowOffset;
            }
        }
        heightPadding += measureRow(start, mCount, widthSize, rowOffset);
        int newHeight;
        // For example, padding 8+8, rows 40 and 30 and one 16 px article gap sum to 102; AT_MOST
        // 90 yields 90, UNSPECIFIED yields 102, and EXACTLY yields the spec size.
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                newHeight = heightSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                newHeight = heightPadding;
                break;
            case MeasureSpec.AT_MOST:
                newHeight = Math.min(heightPadding, heightSize);
                break;
            default:
                newHeight = heightPadding;
                break;
        }
        setMeasuredDimension(widthSize + widthPadding, newHeight);
        if (divider != null) {
            divider.setBounds(0, 0, widthSize + widthPadding, articleOffset);
        }
    }

    /**
     * end-start-rowOffset is the visible count n, and each cell is (widthSize-(n-1)*space)/n in
     * integer division: width 300, space 10 and n 3 give 280/3 = 93, leaving 1 px unused at the
     * right. Returns the tallest visible child plus its vertical margins.
     */
    private int measureRow(int start, int end, int widthSize, int rowOffset) {
        int itemWidth = end - start - rowOffset;
        int fullRowWidth = widthSize - (itemWidth - 1) * space;
        // Dividing only when n is above 1 avoids division by zero on an empty row, where the loop
        // then does nothing and 0 is returned.
        if (itemWidth > 1) {
            fullRowWidth = fullRowWidth / itemWidth;
        }
        int heightSum = 0;
        for (int i = start; i < end; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (BrickLayoutParams) child.getLayoutParams();
            int heightSpec;
            if (lp.height == LayoutParams.WRAP_CONTENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else if (lp.height == LayoutParams.MATCH_PARENT) {
                throw new UnsupportedOperationException("BrinkLayout not supported match_parent height views");
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }
            // The cell minus horizontal margins is an exact width for MATCH_PARENT and a cap
            // otherwise, so WRAP_CONTENT and fixed widths never exceed the cell.
            int widthSpec = MeasureSpec.makeMeasureSpec(fullRowWidth - lp.leftMargin - lp.rightMargin, child.getLayoutParams().width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            child.measure(widthSpec, heightSpec);
            heightSum = Math.max(heightSum, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        return heightSum;
    }

    /**
     * Places rows top-down from the top padding, using the same breaks as onMeasure. For ARTICLE
     * the gap is added below the previous row, so the next row starts articleOffset lower.
     * Children keep the sizes measured earlier.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        final int paddingLeft = getPaddingLeft();
        final int width = r - l - paddingLeft - getPaddingRight();

        int top = getPaddingTop();
        int start = 0;
        int rowOffset = 0;
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            BrickLayoutParams lp = (BrickLayoutParams) child.getLayoutParams();
            switch (lp.offset) {
                case BrickLayoutParams.ARTICLE_OFFSET:
                    top = layoutRaw(start, i, top, paddingLeft, width, rowOffset) + articleOffset;
                    start = i;
                    rowOffset = 0;
                    break;
                case BrickLayoutParams.PARAGRAPH_OFFSET:
                    top = layoutRaw(start, i, top, paddingLeft, width, rowOffset);
                    start = i;
                    rowOffset = 0;
            }
            if (child.getVisibility() == View.GONE) {
                ++rowOffset;
            }
        }
        layoutRaw(start, count, top, paddingLeft, width, rowOffset);
    }

    /**
     * Uses the same cell formula as measureRow. left always advances a full cell plus space
     * whatever the child's width, so a narrow child sits at its cell's left edge: paddingLeft 16,
     * cell 93 and space 10 put cells at 16, 119 and 222. Returns the top of the next row.
     */
    private int layoutRaw(int start, int end, int top, int paddingLeft, int width, int rowOffset) {
        int itemWidth = end - start - rowOffset;
        int fullRowWidth = width - (itemWidth - 1) * space;
        if (itemWidth > 1) {
            fullRowWidth = fullRowWidth / itemWidth;
        }
        int heightSum = 0;
        int left = paddingLeft;
        for (int i = start; i < end; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            final int childHeight = child.getMeasuredHeight();
            final int childWidth = child.getMeasuredWidth();
            BrickLayoutParams lp = (BrickLayoutParams) child.getLayoutParams();
            final int childLeft = left + lp.leftMargin;
            final int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            heightSum = Math.max(childHeight + lp.topMargin + lp.bottomMargin, heightSum);
            left += fullRowWidth + space;
        }
        return top + heightSum;
    }

    /**
     * Returning false for other types makes ViewGroup convert them through generateLayoutParams,
     * which keeps the BrickLayoutParams casts in measure, layout and drawing valid.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof BrickLayoutParams;
    }

    /**
     * For an ARTICLE child the divider is drawn before the child, with its top articleOffset above
     * the child's top edge (top margin included). It therefore fills the gap reserved during
     * measure.
     */
    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (divider != null) {
            BrickLayoutParams lp = (BrickLayoutParams) child.getLayoutParams();
            if (lp.offset == BrickLayoutParams.ARTICLE_OFFSET) {
                canvas.save();
                canvas.translate(0, child.getTop() - articleOffset);
                divider.draw(canvas);
                canvas.restore();
            }
        }

        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Children added without params fill the width, wrap their height and, with the default
     * PARAGRAPH offset, each start their own row.
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new BrickLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new BrickLayoutParams(p instanceof MarginLayoutParams ? ((MarginLayoutParams) p) : p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new BrickLayoutParams(getContext(), attrs);
    }

    /**
     * requestLayout is needed because the divider bounds are set only in onMeasure.
     */
    public void setDivider(Drawable divider) {
        this.divider = divider;
        requestLayout();
        invalidate();
    }

    public void setArticleOffset(int articleOffset) {
        this.articleOffset = articleOffset;
        requestLayout();
        invalidate();
    }

    public void setSpace(int space) {
        this.space = space;
        requestLayout();
        invalidate();
    }

    /**
     * Offset values other than PARAGRAPH and ARTICLE, NONE included, keep the child in the current
     * row, because only those two values break rows in measure and layout.
     */
    public static class BrickLayoutParams extends ViewGroup.MarginLayoutParams {
        /** Вью остается в текущей строке */
        public static final int NONE_OFFSET = 0;
        /** С этой вью начинается новый абзац */
        public static final int PARAGRAPH_OFFSET = 1;
        /** С этой вью начинается новая статья, перед ней рисуется разделитель */
        public static final int ARTICLE_OFFSET = 2;

        public int offset = PARAGRAPH_OFFSET;

        public BrickLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs,
                    R.styleable.BrickLayout_Layout);

            offset = a.getInt(R.styleable.BrickLayout_Layout_layout_offset, PARAGRAPH_OFFSET);
            a.recycle();
        }

        public BrickLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public BrickLayoutParams(int width, int height) {
            super(width, height);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("LayoutParams: ");
            sb.append(sizeToString(width));
            sb.append(", ");
            sb.append(sizeToString(height));
            sb.append(" offset: ");
            sb.append(offset == NONE_OFFSET ? "NONE" : (offset == PARAGRAPH_OFFSET ? "PARAGRAPH" : "ARTICLE"));
            return sb.toString();
        }

        /**
         * Names the WRAP_CONTENT and MATCH_PARENT constants; any other size prints as its number.
         */
        public static String sizeToString(int size) {
            if (size == LayoutParams.WRAP_CONTENT) {
                return "wrap-content";
            }
            if (size == LayoutParams.MATCH_PARENT) {
                return "match-parent";
            }
            return String.valueOf(size);
        }
    }
}
