package ru.talrifen.cards;

import android.os.Bundle;

/**
 * A way to fill form fields other than typing (such as a document scan): started with a request
 * code, finished with the result for the field being shown.
 */
public abstract class InputService {

    private final InputServiceInfo info;

    /**
     * Public and nullable. Set it before calling start, or the finish result reaches no one.
     */
    public Callback callback;

    public InputService(InputServiceInfo info) {
        this.info = info;
    }

    public InputServiceInfo getInfo() {
        return info;
    }

    public abstract void start(int requestCode);

    public abstract void finish(int requestCode, int resultCode, Bundle data, FormField<?> showingField);

    /**
     * Does nothing when no callback is set, so a result that arrives before one is attached is
     * lost.
     */
    protected void notifyCallback(int requestCode, int resultCode, Bundle data) {
        if (callback != null) {
            callback.onFinished(requestCode, resultCode, data);
        }
    }

    public interface Callback {
        void onFinished(int requestCode, int resultCode, Bundle data);
    }
}
