/*
 * Collects an email address for a receipt and hands it back to the caller as an activity result.
 * Each text change goes to presenter.onEmailEntered and the button goes to onGetReceiptClicked;
 * the presenter answers through setEmailText, setEmailInvalid and returnEmail. Both the presenter
 * and the injection come from AppUtils.enterEmailComponent.
 */
package ru.tinkoff.mcp.receipt.enteremail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_enter_email.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.EnterEmailView
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.R.string as StringRes

class EnterEmailActivity : BaseMvpActivity(), EnterEmailView {

	@InjectPresenter lateinit var presenter: EnterEmailPresenter

	@ProvidePresenter
	fun providePresenter(): EnterEmailPresenter {
		return AppUtils.enterEmailComponent.getEnterEmailPresenter()
	}

	override fun createPresenter(): EnterEmailPresenter {
		return presenter
	}

	override fun injectDependencies() {
		AppUtils.enterEmailComponent.inject(this)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(LayoutIds.activity_enter_email)
		setTitle(StringRes.email_get_receipt_title)
		emailView.addTextWatcher { email -> presenter.onEmailEntered(email) }
		AppUtils.setOnClickAction(btnGetReceipt) { presenter.onGetReceiptClicked() }
	}

	override fun setEmailText(email: String) {
		// The presenter calls this for an email already in the use case state and for the
		// prefilled email.
		emailView.setTextSilently(email)
	}

	override fun setEmailInvalid(invalid: Boolean) {
		if (invalid) {
			// The presenter sets invalid to true only after a click on an invalid email, and sets
			// it to false once typing makes the email valid.
			emailView.showInvalidValueError()
		} else {
			emailView.clearError()
		}
	}

	override fun returnEmail(email: String) {
		// The caller reads the address from the "user_email" extra of the RESULT_OK data.
		val data = Intent().putExtra("user_email", email)
		setResult(Activity.RESULT_OK, data)
		finish()
	}

	companion object {

		fun createIntent(context: Context): Intent {
			return Intent(context, EnterEmailActivity::class.java)
		}
	}
}
