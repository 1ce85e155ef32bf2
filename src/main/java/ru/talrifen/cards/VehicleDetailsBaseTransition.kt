/*
 * Animates four views, chosen by id, between float values supplied by subclasses. Both capture
 * methods store one float per view under a key from the companion object. Content, eyebrow and app
 * bar take their values from getStartAlpha and getEndAlpha, and the window background view from
 * the wrap variants. createAnimator reads both floats back for the same id and builds a
 * ValueAnimator between them. It adds an update listener chosen per view and an optional listener
 * from the subclass. Views with other ids get no values and no animator.
 */
package ru.talrifen.cards

import android.animation.Animator
import android.animation.ValueAnimator
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator

/**
 * Abs class, describe simple animated transitions for details elements.
 */
abstract class VehicleDetailsBaseTransition : Transition() {

  /**
   * Called by both captures for the content, eyebrow and app bar views.
   */
  abstract fun getStartAlpha(view: View): Float
  abstract fun getEndAlpha(view: View): Float
  /**
   * Attached to each of those three animators. Returning null adds no listener.
   */
  abstract fun createListener(sceneRoot: View, view: View): Animator.AnimatorListener?

  abstract fun getEndWrapAlpha(view: View): Float
  /**
   * Start and end pair for the wrap window background view only.
   */
  abstract fun getStartWrapAlpha(view: View): Float
  /**
   * Used only for the background animator. Returning null adds no listener.
   */
  abstract fun createWrapBackgroundListener(sceneRoot: View, view: View): Animator.AnimatorListener?

  override fun captureStartValues(transitionValues: TransitionValues) {
    val view = transitionValues.view
    // Only these four ids are captured, and any other view leaves values empty.
    when (view.id) {
      R.id.contentContainerView ->
        transitionValues.values[CONTENT] = getStartAlpha(view)
      R.id.eyebrowView ->
        transitionValues.values[EYEBROW] = getStartAlpha(view)
      R.id.appBarView ->
        transitionValues.values[APP_BAR] = getStartAlpha(view)
      R.id.wrapWindowBackgroundView ->
        transitionValues.values[WRAP_WINDOW_BACKGROUND] = getStartWrapAlpha(view)
    }
  }

  /**
   * Must store the same keys as captureStartValues, because createAnimator casts both entries for
   * an id to Float.
   */
  override fun captureEndValues(transitionValues: TransitionValues) {
    val view = transitionValues.view
    when (view.id) {
      R.id.contentContainerView ->
        transitionValues.values[CONTENT] = getEndAlpha(view)
      R.id.eyebrowView ->
        transitionValues.values[EYEBROW] = getEndAlpha(view)
      R.id.appBarView ->
        transitionValues.values[APP_BAR] = getEndAlpha(view)
      R.id.wrapWindowBackgroundView ->
        transitionValues.values[WRAP_WINDOW_BACKGROUND] = getEndWrapAlpha(view)
    }
  }

  override fun createAnimator(
    sceneRoot: ViewGroup,
    startValues: TransitionValues?,
    endValues: TransitionValues?
  ): Animator? {
    // The transition framework passes null when the view is missing from one scene, so nothing
    // animates then.
    if (endValues == null || startValues == null) return null

    // The id comes from the end view, and the subclass listener also receives the end view.
    val view = endValues.view
    return when (view.id) {

      R.id.eyebrowView -> {
        ValueAnimator.ofFloat(
          startValues.values[EYEBROW] as Float,
          endValues.values[EYEBROW] as Float
        ).also {
          // For example, if a subclass returns 0f and 1f, the eyebrow animates from 0f to 1f
          // through TransitionPositionListener, while the app bar and content use
          // TransitionYUpdateListener.
          it.addUpdateListener(TransitionPositionListener(endValues))
          // getInterpolator may be null, and ValueAnimator then interpolates linearly.
          it.interpolator = getInterpolator()
          createListener(sceneRoot, endValues.view)?.also { listener ->
            it.addListener(listener)
          }
        }
      }

      R.id.appBarView -> {
        ValueAnimator.ofFloat(
          startValues.values[APP_BAR] as Float,
          endValues.values[APP_BAR] as Float
        ).also {
          it.addUpdateListener(TransitionYUpdateListener(endValues))
          it.interpolator = getInterpolator()
          createListener(sceneRoot, endValues.view)?.also { listener ->
            it.addListener(listener)
          }
        }
      }

      R.id.contentContainerView -> {
        ValueAnimator.ofFloat(
          startValues.values[CONTENT] as Float,
          endValues.values[CONTENT] as Float
        ).also {
          it.addUpdateListener(TransitionYUpdateListener(endValues))
          it.interpolator = getInterpolator()
          createListener(sceneRoot, endValues.view)?.also { listener ->
            it.addListener(listener)
          }
        }
      }

      // The wrap background gets no interpolator from getInterpolator, so it keeps the
      // animator's default, and it is wrapped in WrapBackgroundAnimator.
      R.id.wrapWindowBackgroundView -> {
        ValueAnimator.ofFloat(
          startValues.values[WRAP_WINDOW_BACKGROUND] as Float,
          endValues.values[WRAP_WINDOW_BACKGROUND] as Float
        ).also {
          it.addUpdateListener(WrapBackgroundUpdateListener(endValues))
          createWrapBackgroundListener(sceneRoot, endValues.view)?.also { listener ->
            it.addListener(listener)
          }
        }.let {
          WrapBackgroundAnimator(it)
        }
      }

      else -> null
    }
  }

  /**
   * The class name is prefixed to each key so the captured values don't collide with other
   * transitions' entries in TransitionValues.values.
   */
  companion object {
    private const val EYEBROW: String = "VehicleDetailsBaseTransition:eyebrow"
    private const val APP_BAR: String = "VehicleDetailsBaseTransition:appBar"
    private const val CONTENT: String = "VehicleDetailsBaseTransition:content"
    private const val WRAP_WINDOW_BACKGROUND: String = "VehicleDetailsBaseTransition:wrap_window_background"
  }
}
