/*
 * Maps navigation requests to activity intents, mostly by delegating to each activity's own intent
 * factory. The two open...WithMain methods do not return an intent; they start two activities in
 * one AppUtils.startActivities call, passing the main screen intent first and the subscription
 * screen intent second. Of the NavigationHelper overrides in this class, only
 * createVehicleLicenseHelpIntent, getPayIntent and getFioPayIntent return an intent. Every other
 * override throws UnsupportedOperationException, so callers must not route those requests to this
 * object.
 */
package ru.talrifen.cards

import android.content.Context
import android.content.Intent
import ru.tinkoff.mcp.onboarding.VehicleLicenseHelpActivity
import ru.tinkoff.mcp.payment.FioPayActivity
import ru.tinkoff.mcp.payment.pay.FullPayActivity
import ru.tinkoff.mcp.subscription.email.EmailSubscriptionActivity
import ru.tinkoff.mcp.subscription.sms.SmsSubscriptionActivity
import ru.tinkoff.mcp.ui.activity.MainActivity

internal class AppNavigator : NavigationHelper {

    /**
     * The three SMS entry points differ only in which SmsSubscriptionActivity factory they call:
     * createSmsIntent here, createAuthIntent in createSmsSubscriptionForResultIntent, and
     * createReauthIntent inside openSmsSubscriptionWithMain.
     */
    fun createSmsSubscriptionIntent(context: Context): Intent {
        return SmsSubscriptionActivity.createSmsIntent(context)
    }

    /**
     * The main intent is passed through prepareIntent before it is handed over, and it comes
     * before the subscription intent in the call.
     */
    fun openSmsSubscriptionWithMain(context: Context) {
        AppUtils.startActivities(
            context,
            MainActivity.createIntent(context).prepareIntent(),
            SmsSubscriptionActivity.createReauthIntent(context)
        )
    }

    fun createSmsSubscriptionForResultIntent(context: Context): Intent {
        return SmsSubscriptionActivity.createAuthIntent(context)
    }

    override fun createVehicleLicenseHelpIntent(context: Context): Intent {
        return VehicleLicenseHelpActivity.newIntent(context)
    }

    fun createFullPayIntent(context: Context): Intent {
        return FullPayActivity.createIntent(context)
    }

    fun openEmailSubscriptionWithMain(context: Context) {
        AppUtils.startActivities(
            context,
            MainActivity.createIntent(context).prepareIntent(),
            EmailSubscriptionActivity.createReauthIntent(context)
        )
    }

    fun createFioPayIntent(context: Context): Intent {
        return FioPayActivity.createIntent(context)
    }

    /**
     * These overrides reuse the public create methods, so the interface path and the direct calls
     * yield the same intents.
     */
    override fun getPayIntent(context: Context): Intent = createFullPayIntent(context)
    override fun getFioPayIntent(context: Context): Intent = createFioPayIntent(context)
    override fun openHome(context: Context): Unit = throw UnsupportedOperationException()
    override fun buildDetailsIntent(context: Context): Intent = throw UnsupportedOperationException()
    override fun buildHelpIntent(context: Context): Intent = throw UnsupportedOperationException()
    override fun buildPaymentIntent(context: Context): Intent = throw UnsupportedOperationException()
    override fun buildProfileIntent(context: Context): Intent = throw UnsupportedOperationException()
    override fun buildSupportIntent(context: Context): Intent = throw UnsupportedOperationException()
    override fun openSettings(context: Context): Unit = throw UnsupportedOperationException()
    override fun showProgress(context: Context): Unit = throw UnsupportedOperationException()
    override fun showErrorScreen(context: Context): Unit = throw UnsupportedOperationException()
    override fun navigateToMain(context: Context): Unit = throw UnsupportedOperationException()
    override fun navigateToAuth(context: Context): Unit = throw UnsupportedOperationException()
    override fun getSubscriptionIntent(context: Context): Intent = throw UnsupportedOperationException()
    override fun getCardIntent(context: Context): Intent = throw UnsupportedOperationException()
    override fun openSubscriptionScreen(context: Context): Unit = throw UnsupportedOperationException()
    override fun openFinePayScreen(context: Context): Unit = throw UnsupportedOperationException()
    override fun getDocumentIntent(context: Context): Intent = throw UnsupportedOperationException()
}
