/*
 * Screen for adding a card by manual input, camera scan or NFC scan. Edits in the embedded input
 * fragment go to the presenter, which drives this view back through the progress, enable, error,
 * limit and success callbacks. Scan results and the SMS subscription result come back through
 * handleActivityResult and are handed to the presenter. On success the SMS subscription screen
 * opens, and when it returns OK, attachCard runs again.
 */
package ru.tinkoff.mcp.more.cards.add_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AuthorizeUseCaseFactory
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.CardScanner
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.AddNewCardView
import ru.talrifen.cards.R
import ru.talrifen.cards.ScanResultParser
import ru.talrifen.cards.SwitchUseCaseFactory
import ru.talrifen.cards.R.id as ViewIds
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.setClickListener
import ru.talrifen.cards.showMessage
import ru.tinkoff.mcp.card.BaseCardFragment
import ru.tinkoff.mcp.card.ScanNfcActivity
import ru.tinkoff.mcp.dialog.McpAlertDialog
import ru.tinkoff.mcp.domain.card.AddCardFacadeImpl
import ru.tinkoff.mcp.domain.card.InputCardUseCaseImpl
import ru.tinkoff.mcp.scan.card.ScannedCard
import ru.tinkoff.mcp.subscription.sms.SmsSubscriptionActivity

class AddNewCardActivity : BaseMvpActivity(), AddNewCardView, BaseCardFragment.ActionListener,
        BaseCardFragment.ScanListener, McpAlertDialog.DialogListener {

    @InjectPresenter lateinit var presenter: AddNewCardPresenter

    /**
     * Both are assigned in onCreate. Touching either one before that throws an
     * uninitialized-property error.
     */
    private lateinit var cardFragment: AddNewCardInputFragment
    private lateinit var cardsScanHelper: CardScanner

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, AddNewCardActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_card)

        // The scanner gets a provider that builds the NFC scan intent and turns a returned intent
        // into a ScannedCard.
        cardsScanHelper = CardScanner(this, object : CardScanner.ScanActivityProvider {
            override fun createScanIntent(): Intent {
                return ScanNfcActivity.createIntent(this@AddNewCardActivity)
            }

            override fun parseScanResult(intent: Intent): ScannedCard {
                return ScanResultParser.fromIntent(intent)
            }
        })

        setTitle(R.string.add_card_title)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_blue)
        toolbar?.clearToolbarBackground()

        // The fragment must come from the layout inflated above. If it is missing or has another
        // type, the cast throws, so this has to run after setContentView.
        cardFragment = supportFragmentManager.findFragmentById(R.id.addNewCardFragment) as AddNewCardInputFragment
        cardFragment.actionListener = this
        cardFragment.scanListener = this

        // The add button only asks the presenter to attach. Validation and enabling are decided in
        // the presenter and come back through setCardAddingEnabled.
        val button: Button = findViewById<Button>(ViewIds.addNewCardBtn)!!
        button.setClickListener { presenter.attachCard() }
    }

    override fun injectDependencies() {
        appComponent().injectAddNewCardActivity(this)
    }

    @ProvidePresenter
    fun providePresenter(): AddNewCardPresenter {
        // the presenter and its use cases are wired by hand from the component's providers
        val appComponent = appComponent() as ApplicationComponent
        // The authorize and switch use cases are requested from their factories several times,
        // once for the input use case, once for the facade and once for the presenter itself.
        return AddNewCardPresenter(
                AddCardFacadeImpl(appComponent.statefulSecurityUseCase(), appComponent.cardsUseCase(),
                        InputCardUseCaseImpl(AuthorizeUseCaseFactory.provide(appComponent.appModule),
                                SwitchUseCaseFactory.provide(appComponent.appModule)),
                        AuthorizeUseCaseFactory.provide(appComponent.appModule),
                        SwitchUseCaseFactory.provide(appComponent.appModule)),
                SwitchUseCaseFactory.provide(appComponent.appModule),
                AuthorizeUseCaseFactory.provide(appComponent.appModule),
                appComponent.schedulingTransformers(), appComponent.deauthorizeUseCaseProvider.get())
    }

    /**
     * Exposes the Moxy-injected presenter through the base class's createPresenter.
     */
    override fun createPresenter(): BasePresenter<*> = presenter

    override fun setInProgress(inProgress: Boolean) {
        if (inProgress) showProgress() else hideProgress()
    }

    override fun navigateBack() = finish()

    override fun setCardAddingEnabled(enabled: Boolean) {
        findViewById<Button>(ViewIds.addNewCardBtn)!!.isEnabled = enabled
    }

    override fun showScannedInvalid() {
        Toast.makeText(this, R.string.common_scan_nfc_read_error, Toast.LENGTH_LONG).show()
    }

    /**
     * The trailing true is passed on to the fragment unchanged, together with the scanned number,
     * expiry and code, any of which may be null.
     */
    override fun showPaymentDetails(cardNumber: String?, expiryDate: String?, securityCode: String?) {
        cardFragment.fillCardFields(cardNumber, expiryDate, securityCode, true)
    }

    /**
     * Errors for individual fields are ignored here. Only the general showError message is shown.
     */
    override fun showCardNumberError(message: String?) {}

    override fun showDateError(message: String?) {}

    override fun showCvcError(message: String?) {}

    override fun showError() {
        showMessage(getString(R.string.cards_add_input_invalid))
    }

    override fun showSuccess() {
        // 201: request code of the SMS subscription screen
        startActivityForResult(SmsSubscriptionActivity.createCardSaveIntent(this), 201)
    }

    override fun showLimitError() {
        val builder = McpAlertDialog.Builder(this)
        builder.setTitle(R.string.common_error_title)
        builder.setMessage(R.string.cards_add_limit_error)
        builder.setPositiveButton(R.string.common_ok)
        // This tag is matched in onPositiveClick, so the two strings must stay equal.
        showDialog(builder.build(), "dialog_limit_error")
    }

    override fun onNumberChanged(cardNumber: String) {
        presenter.inputCardNumber(cardNumber)
    }

    override fun onDateChanged(expiryDate: String) {
        presenter.inputExpiryDate(expiryDate)
    }

    override fun onCvcChanged(securityCode: String) {
        presenter.inputSecurityCode(securityCode)
    }

    override fun onCameraScan() {
        cardsScanHelper.startScan()
    }

    /**
     * This path skips startScan. It builds the NFC intent from the scanner's provider and starts
     * it on the scanner's activity with request code 102, which handleActivityResult can only
     * route here if isScanRequestCode accepts it.
     */
    override fun onNfcScan() {
        cardsScanHelper.activity.startActivityForResult(cardsScanHelper.nfcScanActivityProvider.createScanIntent(), 102)
    }

    override fun onNegativeClick(tag: String?) {}

    override fun onDialogCancel(tag: String?) {}

    override fun onDialogDismiss(tag: String?) {}

    override fun onPositiveClick(requestTag: String?) {
        if (requestTag == "dialog_limit_error") {
            // Confirming the limit dialog disables adding. The call goes through the presenter's
            // viewState rather than straight to this activity, so it takes the same path as the
            // presenter's own commands.
            presenter.viewState.setCardAddingEnabled(false)
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Only an OK result from the SMS subscription screen retries attachCard. Any other
            // result for 201 falls through to the later branches.
            requestCode == 201 && resultCode == Activity.RESULT_OK -> presenter.attachCard()
            cardsScanHelper.isScanRequestCode(requestCode) -> {
                val result = cardsScanHelper.handleActivityResult(requestCode, resultCode, data)
                // A null scan result, such as a cancelled or unreadable scan, is dropped without
                // telling the presenter.
                if (result != null) {
                    presenter.onCardScanned(result)
                }
            }
            else -> super.handleActivityResult(requestCode, resultCode, data)
        }
    }
}
