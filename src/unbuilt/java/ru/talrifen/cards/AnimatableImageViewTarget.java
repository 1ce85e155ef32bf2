/*
 * Shows images in an ImageView and controls playback of an Animatable resource. Placeholder, error
 * and plain drawables clear the stored resource and animatable, then set the drawable on the view
 * directly. onResourceReady passes the resource to the subclass's setDrawableResource and, if it
 * is Animatable, stores and starts it. onStart and stopAnimation then resume or stop that stored
 * animatable.
 */
package ru.talrifen.cards;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image view target that starts and stops {@link Animatable} resources.
 */
public abstract class AnimatableImageViewTarget<Z> extends ViewTarget<ImageView, Z> implements Transition2.TransitionCallback {
  
  /**
   * Holds the last resource given to setAnimatable if it was Animatable, else null; onStart,
   * stopAnimation and showDrawable read it.
   */
  public Animatable animatable;

  public AnimatableImageViewTarget(ImageView view) {
    super(view);
  }
  
  @Override
  public void showPlaceholder(Drawable placeholder) {
    super.showPlaceholder(placeholder);
    setDrawableResource(null);
    setAnimatable(null);
    ((ImageView) view).setImageDrawable(placeholder);
  }
  
  @Override
  public void showError(Drawable errorDrawable) {
    super.showError(errorDrawable);
    setDrawableResource(null);
    setAnimatable(null);
    ((ImageView) view).setImageDrawable(errorDrawable);
  }
  
  @Override
  public void showDrawable(Drawable drawable) {
    super.showDrawable(drawable);
    // Stops a running animation before its reference is dropped, because setAnimatable(null) only
    // clears the field.
    if (animatable != null) {
      animatable.stop();
    }
    setDrawableResource(null);
    setAnimatable(null);
    ((ImageView) view).setImageDrawable(drawable);
  }
  
  /**
   * Start the current {@link Animatable}
   */
  @Override
  public void onStart() {
    if (animatable != null) {
      animatable.start();
    }
  }

  @Override
  public void onResourceReady(Z resource, Transition2<? super Z> transition) {
    if (transition != null) {
      // Only BasicTransition is expected here; any other type fails the cast
      BasicTransition<? super Z> basicTransition = (BasicTransition) transition;
    }
    setDrawableResource(resource);
    setAnimatable(resource);
  }
  
  /**
   * Stop the current {@link Animatable}
   */
  @Override
  public void stopAnimation() {
    if (animatable != null) {
      animatable.stop();
    }
  }
  
  /**
   * A null or non-Animatable resource clears the field, so later start and stop calls do nothing.
   */
  public final void setAnimatable(Z resource) {
    if (resource instanceof Animatable) {
      animatable = (Animatable) resource;
      animatable.start();
    } else {
      animatable = null;
    }
  }
  
  /**
   * Sets the resource object on the view.
   */
  public abstract void setDrawableResource(Z resource);
}
