/*
 * Defines the callbacks a display target receives during a load: start, ready, failure and
 * clearing. It also covers size negotiation and keeping its current request.
 */
package ru.talrifen.cards;

import android.graphics.drawable.Drawable;

/** A target for displaying a loaded resource. */
public interface ImageTarget<R> extends LifecycleListener {
  void onLoadStarted(Drawable placeholderDrawable);

  void onResourceReady(R resource, Transition2<? super R> transition);

  void onLoadFailed(Drawable errorDrawable);

  void onLoadCleared(Drawable placeholderDrawable);

  void getSize(SizeCallback cb);

  void removeCallback(SizeCallback cb);

  void setRequest(ImageRequest request);

  ImageRequest getRequest();
}
