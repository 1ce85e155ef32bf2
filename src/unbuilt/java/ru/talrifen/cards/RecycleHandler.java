package ru.talrifen.cards;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A class for recycling objects on the main thread.
 */
public class RecycleHandler {
  private static final int RECYCLE = 1;
  /**
   * Bound to the main looper, so posted recycles always run on the main thread.
   */
  public final Handler handler = new Handler(Looper.getMainLooper(), new MessageCallback());
  public boolean recycling;

  /**
   * Must be called on the main thread, because the flag below is unsynchronized.
   */
  public void recycle(RecyclableResource<?> recyclable) {
    ThreadChecks.assertMainThread();
    // While a recycle is in progress, the resource is posted and recycled later on the main thread.
    if (recycling) {
      // Posting defers a nested recycle until the current one returns, avoiding re-entrant
      // recycling.
      handler.obtainMessage(RECYCLE, recyclable).sendToTarget();
    } else {
      recycling = true;
      recyclable.recycle();
      recycling = false;
    }
  }

  public static final class MessageCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message message) {
      // Other message codes are left unhandled for the handler's default processing.
      if (message.what == RECYCLE) {
        ((RecyclableResource) message.obj).recycle();
        return true;
      }
      return false;
    }
  }
}
