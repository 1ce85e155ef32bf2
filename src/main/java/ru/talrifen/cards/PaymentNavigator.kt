/*
 * NavigationHelper implementation that supports only the payment screens. getPayIntent and
 * getFioPayIntent build intents through PayActivity and FioPayActivity, while every other member
 * throws UnsupportedOperationException. Callers may use only those two methods through this
 * navigator, because any other call fails at runtime instead of doing nothing.
 */
package ru.talrifen.cards

import android.content.Context
import android.content.Intent

import ru.tinkoff.mcp.payment.FioPayActivity
import ru.tinkoff.mcp.payment.pay.PayActivity

class PaymentNavigator : NavigationHelper {
    override fun getPayIntent(context: Context): Intent {
        return PayActivity.createIntent(context)
    }

    override fun getFioPayIntent(context: Context): Intent {
        return FioPayActivity.createIntent(context)
    }

    /**
     * Unsupported here. Like every remaining member below, it throws at once, the Unit-returning
     * open and navigate methods included.
     */
    override fun getSubscriptionIntent(context: Context): Intent {
        throw UnsupportedOperationException()
    }

    override fun getCardIntent(context: Context): Intent {
        throw UnsupportedOperationException()
    }

    override fun openSubscriptionScreen(context: Context) {
        throw UnsupportedOperationException()
    }

    override fun openFinePayScreen(context: Context) {
        throw UnsupportedOperationException()
    }

    override fun getDocumentIntent(context: Context): Intent {
        throw UnsupportedOperationException()
    }

    /**
     * These are expression-bodied stubs. A throw expression has type Nothing, so it satisfies both
     * the Unit and the Intent return types.
     */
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
    override fun createVehicleLicenseHelpIntent(context: Context): Intent = throw UnsupportedOperationException()
}
