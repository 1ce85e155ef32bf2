/*
 * Adapts a ViewGroup's overlay to OverlayTarget, passing each add and remove of drawables and
 * views straight to it. The overlay is fetched once in the constructor, so the host must not be
 * null.
 */
package ru.talrifen.cards;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

public class ViewGroupOverlayAdapter implements OverlayTarget {

  public final ViewGroupOverlay overlay;

  public ViewGroupOverlayAdapter(ViewGroup host) {
    this.overlay = host.getOverlay();
  }

  @Override
  public void addDrawable(Drawable drawable) {
    overlay.add(drawable);
  }

  @Override
  public void removeDrawable(Drawable drawable) {
    overlay.remove(drawable);
  }

  @Override
  public void addView(View view) {
    overlay.add(view);
  }

  @Override
  public void removeView(View view) {
    overlay.remove(view);
  }
}
