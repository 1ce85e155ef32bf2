/*
 * Runs the barcode capture loop on the activity's thread: it starts a decode thread, asks the
 * camera for one preview frame at a time and reacts to the messages that come back. Codes 0 and 1
 * mark a failed or successful decode, 2 restarts the preview and 3 returns a result to the caller
 * and closes the activity. The state field gates restartPreview, and stopDecoding sets DONE and
 * tears the loop down.
 */
package ru.tinkoff.mcp.scan.qr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Collection;
import java.util.Map;

import ru.talrifen.cards.CameraManager;
import ru.talrifen.cards.CaptureActivity;
import ru.talrifen.cards.DecodeThread;
import ru.talrifen.cards.ViewfinderResultPointCallback;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 *
 */
public final class CaptureActivityHandler extends Handler {

    public final CaptureActivity activity;
    public final DecodeThread decodeThread;
    /**
     * PREVIEW while a frame is out for decoding, SUCCESS at construction and after a decode, DONE
     * after stopDecoding.
     */
    public State state;
    public final CameraManager cameraManager;

    public enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType,?> baseHints, String characterSet, CameraManager cameraManager) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, baseHints, characterSet,
                new ViewfinderResultPointCallback(activity.getViewfinderView()));
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreview call below pass its guard and request the
        // first frame.
        state = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        restartPreview();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                // restart preview
                restartPreview();
                break;
            case 1:
                // decode succeeded
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                if (bundle != null) {
                    byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
                    if (compressedBitmap != null) {
                        BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null)
                                .copy(Bitmap.Config.ARGB_8888, true);
                    }
                    bundle.getFloat("barcode_scaled_factor");
                }
                activity.handleDecode((Result) message.obj);
                break;
            case 3:
                // return scan result
                activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
                activity.finish();
                break;
            case 0:
                // We're decoding as fast as possible, so when one decode fails, start another.
                state = State.PREVIEW;
                // Requests the next frame directly, skipping restartPreview's SUCCESS check and
                // the viewfinder redraw.
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), 0);
                break;
            default:
                break;
        }
    }

    public void stopDecoding() {
        // In DONE, restartPreview does nothing until a success message sets SUCCESS again.
        state = State.DONE;
        cameraManager.stopPreview();
        // 1 asks the decode thread to quit
        Message quit = Message.obtain(decodeThread.getHandler(), 1);
        quit.sendToTarget();
        // The join is bounded, so if the thread is still alive after half a second, teardown goes
        // on without it; an interrupt is swallowed the same way.
        try {
            // Wait at most half a second
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(1);
        removeMessages(0);
    }

    /**
     * Acts only out of SUCCESS: it moves to PREVIEW, asks for one frame for the decode thread and
     * redraws the viewfinder; calls in PREVIEW or DONE are ignored.
     */
    public final void restartPreview() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), 0);
            activity.drawViewfinder();
        }
    }

}
