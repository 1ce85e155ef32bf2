/*
 * Back-press callback bound to an AnalyticsTracker. perform() asks the tracker's service for the
 * GMP app id and hands it to the screen callback. onFailure() gives that same callback a null
 * result.
 */
package ru.talrifen.cards;

public final class AppIdFetchCallback extends AnalyticsTracker.OnBackPressedCallback {
        public final AnalyticsTracker owner;
        public final ScreenCallback callback;

        public AppIdFetchCallback(AnalyticsTracker analyticsTracker, ScreenCallback screenCallback) {
            // Qualified superclass call: the tracker becomes the enclosing instance of the inner
            // OnBackPressedCallback, which is built with true.
            analyticsTracker.super(true);
            this.owner = analyticsTracker;
            this.callback = screenCallback;
        }

        @Override
        public final void perform() {
            this.owner.service.getGmpAppId(this.callback);
        }

        @Override
        public final void onFailure() {
            this.callback.onResult(null);
        }
    }
