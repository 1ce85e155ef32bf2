package ru.talrifen.cards;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

/**
 * Callback used for retrieving a {@link Typeface} asynchronously.
 */
public abstract class TypefaceResultCallback {
  /**
   * Called when fetching a font was not successful.
   *
   * @param reason code indicating the reason the request failed.
   */
  public abstract void onFontRetrievalFailed(int reason);

  /**
   * Called when fetching a font finishes.
   *
   * <p>Invoked on the handler passed to the dispatch method, or on the main thread when
   * no handler is given.
   *
   * @param typeface A <code>Typeface</code> instance to use with this query.
   */
  public abstract void onFontRetrieved(Typeface typeface);

  /**
   * Always posts, even when already on the target thread, so onFontRetrieved never runs inside
   * this call.
   */
  public final void dispatchFontRetrieved(final Typeface typeface, Handler handler) {
      // A null handler means delivery on the main looper.
      final Handler h = handler == null ? new Handler(Looper.getMainLooper()) : handler;
      h.post(new Runnable() {
          @Override
          public void run() {
              onFontRetrieved(typeface);
          }
      });
  }

  /**
   * Posts the failure the same way as dispatchFontRetrieved, on the given handler or on the main
   * looper when it is null.
   */
  public final void dispatchFontRetrievalFailed(final int reason, Handler handler) {
      final Handler h = handler == null ? new Handler(Looper.getMainLooper()) : handler;
      h.post(new Runnable() {
          @Override
          public void run() {
              onFontRetrievalFailed(reason);
          }
      });
  }
}
