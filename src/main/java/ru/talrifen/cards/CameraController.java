/*
 * Wraps the old android.hardware.Camera API. openCamera opens the first back-facing camera and
 * reports the result as a code. startPreview attaches a surface to that camera and starts it.
 * focus asks for one autofocus pass, and autoFocusRunnable runs focus so it can be posted to a
 * Handler. Preview frames delivered to this object go unchanged to the listener.
 */
package ru.talrifen.cards;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraController implements Camera.PreviewCallback {

    public interface CameraListener {
        void onPreviewFrame(byte[] data, Camera camera);
    }

    public final CameraListener listener;
    public Camera currentCamera;
    public Handler autoFocusHandler;
    public boolean autoFocusScheduled;
    public boolean previewCallbackEnabled;
    /**
     * Runs focus when posted to a Handler.
     */
    public final Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            focus();
        }
    };

    public CameraController(CameraListener listener) {
        this.listener = listener;
    }

    public Camera getCamera() {
        return currentCamera;
    }

    /**
     * 0 when the back camera is open, 1 when it can't be opened, 2 when the device has no back camera.
     */
    public int openCamera() {
        // One CameraInfo is reused and filled for each camera id.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            // Only the first back-facing camera in id order is opened; with camera 0 facing front
            // and camera 1 facing back, camera 1 is opened.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                try {
                    currentCamera = Camera.open(id);
                } catch (RuntimeException e) {
                    return 1;
                }
                // A null result also counts as failure.
                return currentCamera == null ? 1 : 0;
            }
        }
        // Reached when no camera faces back, including on a device with no cameras.
        return 2;
    }

    /**
     * Divides the long side by the short side, so orientation does not matter: 1920x1080 and
     * 1080x1920 both give 1.777…. A zero side gives Infinity, and two zero sides give NaN.
     */
    public double aspectRatio(int width, int height) {
        return (double) Math.max(width, height) / Math.min(width, height);
    }

    /**
     * Requires a camera opened by openCamera; an IOException from attaching the surface is logged
     * and the preview is not started.
     */
    public void startPreview(SurfaceHolder holder) {
        try {
            currentCamera.setPreviewDisplay(holder);
            currentCamera.startPreview();
        } catch (IOException e) {
            Logger.log(5, "core.doc-scan", "Cannot start preview: " + e.getMessage());
        }
    }

    public void focus() {
        if (currentCamera != null) {
            try {
                // A null callback means no focus result is reported; errors thrown as
                // RuntimeException are logged and ignored.
                currentCamera.autoFocus(null);
            } catch (RuntimeException e) {
                Logger.log(5, "core.doc-scan", "Cannot focus: " + e.getMessage());
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Passes each frame on with the same buffer and camera.
        listener.onPreviewFrame(data, camera);
    }
}
