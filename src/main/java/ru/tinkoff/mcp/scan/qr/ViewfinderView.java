package ru.tinkoff.mcp.scan.qr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.talrifen.cards.CameraManager;
import androidx.core.content.ContextCompat;
import com.google.zxing.ResultPoint;
import ru.talrifen.cards.R;

/**
 * This view is overlaid on top of the camera preview. It darkens the area outside
 * the viewfinder rectangle.
 */
public final class ViewfinderView extends View {

    public CameraManager cameraManager;
    public final Paint paint;
    public Bitmap resultBitmap;
    public final int maskColor;
    public final int resultColor;
    public final List<ResultPoint> possibleResultPoints;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskColor = ContextCompat.getColor(context, R.color.viewfinder_view_mask);
        resultColor = ContextCompat.getColor(context, R.color.viewfinder_view_result);
        possibleResultPoints = new ArrayList<>(5);
    }

    /**
     * When the list passes 20 points, all but the newest 10 are dropped. For example, at 21 points
     * the first 11 are removed.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        List<ResultPoint> points = possibleResultPoints;
        points.add(point);
        int size = points.size();
        if (size > 20) {
            // trim it
            points.subList(0, size - 10).clear();
        }
    }

    /**
     * The old bitmap is recycled after the field is cleared, so onDraw never sees a recycled
     * bitmap.
     */
    public void clearResultBitmap() {
        Bitmap oldBitmap = resultBitmap;
        resultBitmap = null;
        if (oldBitmap != null) {
            oldBitmap.recycle();
        }
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = this.cameraManager;
        if (manager == null) {
            // Not ready yet, early draw before done configuring
            return;
        }
        Rect frame = manager.getFramingRect();
        Rect previewFrame = manager.getFramingRectInPreview();
        // Either rect may be null before the camera is configured, and then nothing is drawn.
        if (frame == null || previewFrame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        // if there is no bitmap
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }
}
