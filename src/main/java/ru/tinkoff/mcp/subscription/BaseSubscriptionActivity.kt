/*
 * Base screen for entering a login and switching an authorization channel; subclasses supply the
 * layout, views, hint and presenter through the abstract getters. onCreate wires the login field
 * and confirm button to the presenter, which then drives the screen through the
 * BaseSubscriptionView callbacks. Errors open CommonErrorActivity under request code 1, and
 * confirmation runs under request code 2; handleActivityResult routes both results back to the
 * presenter or its use case. A completed switch sets RESULT_OK before the screen closes.
 */
package ru.tinkoff.mcp.subscription

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView

import androidx.core.view.isVisible

import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BaseSubscriptionPresenter
import ru.talrifen.cards.BaseSubscriptionView
import ru.talrifen.cards.closeKeyboard
import ru.talrifen.cards.hideSoftKeyboard
import ru.talrifen.cards.withSingleClick
import ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl
import ru.tinkoff.mcp.start.error.CommonErrorActivity
import ru.tinkoff.mcp.widget.McpEditText

abstract class BaseSubscriptionActivity : BaseMvpActivity(), BaseSubscriptionView {

    companion object intentFactory {

        /**
         * Puts the title and description extras that onCreate reads; a null description hides the
         * description view.
         */
        fun <T : BaseSubscriptionActivity> createIntent(
                context: Context,
                activityClass: Class<T>,
                title: String,
                description: String? = null
        ): Intent = Intent(context, activityClass)
                .putExtra("title", title)
                .putExtra("description", description)
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {

            // Retry on the error screen submits again through the presenter.
            requestCode == 1 && resultCode == Activity.RESULT_OK -> {
                getSubscriptionPresenter().submit()
            }
            // Any other result from the error screen requires the use case to hold a pending
            // switch exception, or check throws IllegalStateException; the exception is then
            // cleared.
            requestCode == 1 -> {
                val useCase = getSubscriptionPresenter().useCase as SwitchAuthorizeChannelUseCaseImpl
                check(useCase.switchState.switchException != null)
                useCase.switchState.switchException = null
            }

            // Request code 2 matches the one passed to confirmationHelper in startConfirmation; a
            // non-OK result falls through to the superclass.
            requestCode == 2 && resultCode == Activity.RESULT_OK -> {
                (getSubscriptionPresenter().viewState as BaseSubscriptionView).onSwitchCompleted(true)
            }

            else -> super.handleActivityResult(requestCode, resultCode, data)
        }
    }

    abstract fun getSubscriptionPresenter(): BaseSubscriptionPresenter<*>

    abstract fun getConfirmButton(): Button

    abstract fun getDescriptionView(): TextView

    abstract fun getLoginHint(): String

    abstract fun getLoginField(): McpEditText

    abstract fun getLayoutId(): Int

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    override fun showError(errorText: String?, trackingId: String?) {
        startActivityForResult(CommonErrorActivity.createIntent(this, errorText, trackingId), 1)
    }

    override fun setLogin(login: String) {
        val field = getLoginField()
        field.setTextSilently(login)
        field.moveCursorToEnd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        supportActionBar?.setHomeAsUpIndicator(ru.talrifen.cards.R.drawable.back)
        toolbar?.let { setupToolbar(it) }

        getLoginField().addTextWatcher { getSubscriptionPresenter().onLoginChanged(it) }

        // Нажатие на кнопку
        getConfirmButton().withSingleClick { getSubscriptionPresenter().submit() }

        title = intent.getStringExtra("title")
        val description = intent.getStringExtra("description")
        // An empty or missing description hides the view; the text is still assigned, possibly as
        // null.
        getDescriptionView().isVisible = description.isNullOrEmpty().not()
        getDescriptionView().text = description

        getLoginField().requestFocus()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        closeKeyboard()
        // The keyboard is closed for any menu item, but only the home item is consumed and closes
        // the screen.
        return if (item.itemId == android.R.id.home) {
            close()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun hideKeyboard() {
        getLoginField().editTextField.hideSoftKeyboard()
    }

    override fun toggleHint(show: Boolean) = if (show) {
        getLoginField().setErrorText(getLoginHint())
    } else {
        getLoginField().clearError()
    }

    override fun startConfirmation(handler: SwitchAuthorizeChannelConfirmationHandler) {
        confirmationHelper.startConfirmation(handler, 2)
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun setContinueEnabled(enabled: Boolean) {
        getConfirmButton().isEnabled = enabled
    }

    /**
     * Without success no result is set here, so the caller sees RESULT_CANCELED unless a result
     * was set earlier.
     */
    override fun onSwitchCompleted(success: Boolean) {
        if (success) {
            setResult(Activity.RESULT_OK)
        }
        close()
    }
}
