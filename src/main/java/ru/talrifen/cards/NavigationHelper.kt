/*
 * Navigation contract. Implementations build intents for, or directly open, the home, details,
 * help, payment, profile, support, subscription, card, document, auth, settings, progress and
 * error screens.
 */
package ru.talrifen.cards

import android.content.Context
import android.content.Intent

interface NavigationHelper {
    fun openHome(context: Context)
    fun buildDetailsIntent(context: Context): Intent
    fun buildHelpIntent(context: Context): Intent
    fun buildPaymentIntent(context: Context): Intent
    fun buildProfileIntent(context: Context): Intent
    fun buildSupportIntent(context: Context): Intent
    fun openSettings(context: Context)
    fun showProgress(context: Context)
    fun showErrorScreen(context: Context)
    fun navigateToMain(context: Context)
    fun navigateToAuth(context: Context)
    fun getPayIntent(context: Context): Intent
    fun getFioPayIntent(context: Context): Intent
    fun getSubscriptionIntent(context: Context): Intent
    fun getCardIntent(context: Context): Intent
    fun openSubscriptionScreen(context: Context)
    fun openFinePayScreen(context: Context)
    fun getDocumentIntent(context: Context): Intent
    fun createVehicleLicenseHelpIntent(context: Context): Intent
    /**
     * The two pay defaults delegate to getPayIntent and the two payer-data defaults delegate to
     * getFioPayIntent, so overriding those two methods changes all four defaults.
     */
    fun createPayIntent(context: Context): Intent = getPayIntent(context)
    fun payFineIntent(context: Context): Intent = getPayIntent(context)
    fun createPayDataIntent(context: Context): Intent = getFioPayIntent(context)
    fun inputPayerDataIntent(context: Context): Intent = getFioPayIntent(context)
    /**
     * Starts the getPayIntent activity straight from the given context, without returning the
     * Intent to the caller.
     */
    fun openPaymentScreen(context: Context) = context.startActivity(getPayIntent(context))
    fun openDataInputScreen(context: Context) = context.startActivity(getFioPayIntent(context))
}
