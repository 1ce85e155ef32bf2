package ru.talrifen.cards

import android.content.Context
import android.content.Intent

/**
 * open* methods return nothing. build* methods return an Intent, which the caller must start
 * itself.
 */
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
}
