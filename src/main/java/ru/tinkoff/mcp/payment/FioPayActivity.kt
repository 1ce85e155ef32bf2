/*
 * Collects a payer's last name, first name, patronymic and email, and sends each edit to
 * FioPayPresenter. The presenter replies through the PaymentFormView callbacks, which fill the
 * fields, mark field errors, show or hide email, and close or advance the screen. In onCreate a
 * ModeDelegate is picked from the launching intent. It sets the title and button text and decides
 * what completing or cancelling does: move on to the full pay screen, or hand RESULT_OK or
 * RESULT_CANCELED back to the caller.
 */
package ru.tinkoff.mcp.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import kotlinx.android.synthetic.main.activity_fio_pay.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.AppNavigator
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.R.string as CommonStringRes
import ru.talrifen.cards.R.drawable as DrawableIds
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.PaymentFormView
import ru.talrifen.cards.R.string as StringRes
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.onClick
import ru.tinkoff.mcp.domain.document.Name

class FioPayActivity : BaseMvpActivity(), PaymentFormView {

    /**
     * Moxy's binder assigns this from providePresenter, and createPresenter gives the same
     * instance to the base class.
     */
    @InjectPresenter
    lateinit var presenter: FioPayPresenter

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    override fun createPresenter(): BasePresenter<*> = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_fio_pay)

        supportActionBar?.setHomeAsUpIndicator(DrawableIds.back)

        // setContentView must come first because both delegates' setup touches titlePayerView and
        // btnContinue through synthetic views; modeDelegate is lateinit, so any use before this
        // assignment throws.
        modeDelegate = ModeDelegate.create(this)
        modeDelegate.setup()

        btnContinue.onClick {
            presenter.submit()
        }

        // One listener is shared by all three name fields, so editing any one of them resends all
        // three current texts; changing only the first name still sends last name and patronymic
        // too.
        val textWatcher: (String) -> Unit = {
            presenter.enterPayerName(
                lastName = lastNameView.text,
                firstName = firstNameView.text,
                patronymic = patronymicView.text
            )
        }
        lastNameView.addTextWatcher(textWatcher)
        firstNameView.addTextWatcher(textWatcher)
        patronymicView.addTextWatcher(textWatcher)
        emailView.addTextWatcher { presenter.enterEmail(emailView.text) }
    }

    lateinit var modeDelegate: ModeDelegate

    /**
     * cancel runs before the default back handling, so in result mode RESULT_CANCELED is set
     * before the activity finishes; in default mode it tells the presenter instead.
     */
    override fun onBackPressed() {
        modeDelegate.cancel()
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up mirrors back but calls super.onBackPressed directly, so cancel runs once rather
            // than a second time through this.onBackPressed.
            android.R.id.home -> {
                modeDelegate.cancel()
                super.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun setEmailVisible(visible: Boolean) {
        emailView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setEmailError(error: Boolean) {
        if (error) emailView.showInvalidValueError() else emailView.clearError()
    }

    override fun setFirstNameError(error: Boolean) {
        if (error) firstNameView.showInvalidValueError() else firstNameView.clearError()
    }

    override fun setPatronymicError(error: Boolean) {
        if (error) patronymicView.showInvalidValueError() else patronymicView.clearError()
    }

    override fun setLastNameError(error: Boolean) {
        if (error) lastNameView.showInvalidValueError() else lastNameView.clearError()
    }

    override fun showName(name: Name) = with(name) {
        lastNameView.setTextSilentlyAndMoveCursorToEndIfEmpty(lastName)
        firstNameView.setTextSilentlyAndMoveCursorToEndIfEmpty(firstName)
        patronymicView.setTextSilentlyAndMoveCursorToEndIfEmpty(patronymic)
    }

    override fun showEmail(email: String) {
        emailView.setTextSilentlyAndMoveCursorToEndIfEmpty(email)
    }

    /**
     * The presenter's close goes through the delegate: default mode opens the full pay screen and
     * finishes, while result mode returns RESULT_OK.
     */
    override fun close() = modeDelegate.complete()

    fun setContinueButtonText(text: Int) {
        btnContinue.setText(text)
    }

    fun onBackClick() {
        presenter.onBackClick()
    }

    override fun openNextScreen() {
        val nextActivityIntent = AppNavigator().createFullPayIntent(this)
        startActivity(nextActivityIntent)
    }

    @ProvidePresenter
    fun providePresenter(): FioPayPresenter = appComponent().fioPayPresenter()

    companion object {
        fun createIntent(context: Context): Intent =
                Intent(context, FioPayActivity::class.java)

        // ModeDelegate.create reads this extra; createIntent leaves it unset, which reads as
        // false.
        fun createResultIntent(context: Context): Intent =
                Intent(context, FioPayActivity::class.java).apply {
                    putExtra("EXTRA_FOR_RESULT", true)
                }
    }

    /** Screen behaviour depending on whether it was opened for a result. */
    sealed class ModeDelegate(val activity: FioPayActivity) {
        abstract fun setup()
        abstract fun complete()
        abstract fun cancel()

        companion object {
            // The mode is chosen on each onCreate; a missing extra selects DefaultModeDelegate.
            fun create(activity: FioPayActivity): ModeDelegate =
                if (activity.intent.getBooleanExtra("EXTRA_FOR_RESULT", false))
                    ResultModeDelegate(activity)
                else
                    DefaultModeDelegate(activity)
        }

        class DefaultModeDelegate(activity: FioPayActivity) : ModeDelegate(activity) {
            override fun setup() {
                activity.setTitle(StringRes.activity_pay_title)
                activity.titlePayerView.visibility = View.VISIBLE
                activity.setContinueButtonText(CommonStringRes.common_continue)
            }

            override fun complete() {
                activity.openNextScreen()
                activity.finish()
            }

            /**
             * Only notifies the presenter; leaving the screen is done by the caller's
             * super.onBackPressed.
             */
            override fun cancel() = activity.onBackClick()
        }

        class ResultModeDelegate(activity: FioPayActivity) : ModeDelegate(activity) {
            override fun setup() {
                activity.setTitle(StringRes.pay_activity_payer_name_title)
                activity.titlePayerView.visibility = View.GONE
                activity.setContinueButtonText(StringRes.activity_fio_pay_save)
            }

            override fun complete() {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }

            /**
             * Only records the result; the finish comes from super.onBackPressed in both callers.
             */
            override fun cancel() = activity.setResult(Activity.RESULT_CANCELED)
        }
    }
}
