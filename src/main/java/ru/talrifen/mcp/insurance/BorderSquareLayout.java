/*
 * Draws its own background for a RelativeLayout: a rounded outline whose bottom-right corner is
 * cut by a square notch holding a small filled triangle, with a fill that turns grey_5 while
 * touched or selected. The XML constructors read the normal fill colour before init sets up the
 * three paints, so init uses it. onDraw rebuilds both paths from the current size on every pass.
 * Touch handling and setSelected both write paintFill's colour, which onDraw then paints; a touch
 * release restores the normal colour only when the view is not selected.
 */
package ru.talrifen.mcp.insurance;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ru.talrifen.mcp.R;

public class BorderSquareLayout extends RelativeLayout
{
  private final static int BORDER_WIDTH = 1;
  private final static int RADIUS_CORNER = 20;
  private final static int SIDE_TRIANGLE = 24;

  private Paint paintBorder = new Paint();
  private Path pathBorder = new Path();
  private Paint paintFill = new Paint();
  private Paint paintTriangle = new Paint();
  private Path pathTriangle = new Path();

  private int backgroundColor = Color.WHITE;


  public BorderSquareLayout(Context context)
  {
    super(context);
    init();
  }

  public BorderSquareLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    obtainAttributes(attrs);
    init();
  }

  public BorderSquareLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    obtainAttributes(attrs);
    init();
  }

  /**
   * Draw view
   */
  @Override
  protected void onDraw(Canvas canvas)
  {
    // Subtracting the 1 px stroke keeps the right and bottom lines inside the view; a 200 x 100
    // view gives width 199 and height 99. All sizes here are raw pixels.
    int width = getWidth() - BORDER_WIDTH;
    int height = getHeight() - BORDER_WIDTH;
    pathBorder.reset();
    // Each corner is a quadratic curve with its control point on the corner, ending 10 px
    // (RADIUS_CORNER / 2) along each edge. With width 199 and height 99 the notch runs from (199,
    // 75) to (175, 75) to (175, 99).
    pathBorder.moveTo(RADIUS_CORNER / 2, 0);
    pathBorder.lineTo(width - RADIUS_CORNER / 2, 0);
    pathBorder.quadTo(width, 0, width, RADIUS_CORNER / 2);
    pathBorder.lineTo(width, height - SIDE_TRIANGLE);
    pathBorder.lineTo(width - SIDE_TRIANGLE, height - SIDE_TRIANGLE);
    pathBorder.lineTo(width - SIDE_TRIANGLE, height);
    pathBorder.lineTo(RADIUS_CORNER / 2, height);
    pathBorder.quadTo(0, height, 0, height - RADIUS_CORNER / 2);
    pathBorder.lineTo(0, RADIUS_CORNER / 2);
    pathBorder.quadTo(0, 0, RADIUS_CORNER / 2, 0);
    pathBorder.close();

    // Fill first, then stroke, so the border line is painted over the edge of the fill.
    canvas.drawPath(pathBorder, paintFill);
    canvas.drawPath(pathBorder, paintBorder);


    pathTriangle.reset();
    // The triangle sits 1 px in from the notch lines so it lands inside the border stroke: (199,
    // 76), (176, 76), (176, 99) for the example size.
    pathTriangle.moveTo(width, height - SIDE_TRIANGLE + 1);
    pathTriangle.lineTo(width - SIDE_TRIANGLE + 1, height - SIDE_TRIANGLE + 1);
    pathTriangle.lineTo(width - SIDE_TRIANGLE + 1, height);
    pathTriangle.moveTo(width, height - SIDE_TRIANGLE + 1);
    pathTriangle.close();
    canvas.drawPath(pathTriangle, paintTriangle);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Returning true keeps the whole gesture here, so the later UP or CANCEL reaches setBackground
    // and resets the fill.
    super.onTouchEvent(event);
    setBackground(event);
    return true;
  }

  @Override
  public void setSelected(boolean selected)
  {
    // Selection holds the pressed shade; setNormalBackground checks isSelected so a touch release
    // does not clear it.
    if(selected)
    {
      paintFill.setColor(ContextCompat.getColor(getContext(), R.color.grey_5));
    }else
    {
      paintFill.setColor(backgroundColor);
    }
    super.setSelected(selected);
  }

  /**
   * Init all paints, dimensions, etc.
   */
  private void init()
  {
    Context context = getContext();
    paintBorder.setStyle(Paint.Style.STROKE);
    paintBorder.setStrokeWidth(BORDER_WIDTH);
    paintBorder.setColor(ContextCompat.getColor(context, R.color.grey_divider));
    paintBorder.setAntiAlias(true);
    paintBorder.setStrokeCap(Paint.Cap.ROUND);
    paintBorder.setStrokeJoin(Paint.Join.ROUND);

    paintFill.setStyle(Paint.Style.FILL);
    paintFill.setColor(backgroundColor);
    paintBorder.setAntiAlias(true);
    paintBorder.setStrokeCap(Paint.Cap.ROUND);
    paintBorder.setStrokeJoin(Paint.Join.ROUND);

    paintTriangle.setStyle(Paint.Style.FILL);
    paintTriangle.setColor(ContextCompat.getColor(context, R.color.grey_divider));

  }

  /**
   * Obtain xml attributes
   */
  private void obtainAttributes(AttributeSet attrs){
    Context context = getContext();
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BorderSquareLayout, 0, 0);
    try {
      // Index 0 is the first attribute of the BorderSquareLayout styleable, with white when it is
      // absent; the finally block recycles the array even if reading fails.
      backgroundColor = a.getColor(0, Color.WHITE);
    } finally {
      a.recycle();
    }
  }

  private void setBackground(MotionEvent event)
  {
    switch (event.getAction())
    {
      // Other actions, such as ACTION_MOVE, leave the fill unchanged.
      case MotionEvent.ACTION_DOWN:
        setPressedBackground();
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_OUTSIDE:
      case MotionEvent.ACTION_CANCEL:
        setNormalBackground();
        break;
    }
  }

  private void setNormalBackground() {
    if(!isSelected()) {
      paintFill.setColor(backgroundColor);
      invalidate();
    }
  }

  private void setPressedBackground()
  {
    paintFill.setColor(ContextCompat.getColor(getContext(), R.color.grey_5));
    invalidate();
  }

}
