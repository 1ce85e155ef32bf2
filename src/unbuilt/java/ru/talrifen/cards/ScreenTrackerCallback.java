/*
 * Forwards screen requests to a callback. Clearing delivers null to the callback. Reporting asks
 * the outer tracker's service for the current screen name. The instance is built through the outer
 * tracker's inner-class constructor with the flag true.
 */
package ru.talrifen.cards;

public final class ScreenTrackerCallback extends AnalyticsTracker.OnBackPressedCallback {
   public final ScreenCallback callback;
   public final AnalyticsTracker outer;

   public ScreenTrackerCallback(AnalyticsTracker outer, ScreenCallback callback) {
      outer.super(true);
      this.outer = outer;
      this.callback = callback;
   }

   @Override
   public final void clearCurrentScreen() {
      this.callback.deliverResult(null);
   }

   @Override
   public final void reportCurrentScreen() {
      this.outer.service.getCurrentScreenName(this.callback);
   }
}
