/*
 * Runs a payment screen where the user either types a card into an embedded CardFragment or picks
 * a saved card from a bottom sheet, and it acts as the CardPaymentView for PayPresenter. Card
 * field edits go from the fragment's ActionListener callbacks to the presenter. The presenter
 * replies through the view methods, which fill or mask fields, tint the card, or open other
 * screens. Picking a sheet entry either clears the use case's card and commission state for a new
 * card or loads the chosen saved card in the background. cardFragment must be assigned in onCreate
 * before any of these callbacks touch it.
 */
package ru.tinkoff.mcp.payment.pay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.BasePayPresenter
import ru.talrifen.cards.BottomSheetDialog
import ru.talrifen.cards.CardIdFilter
import ru.talrifen.cards.CardItem
import ru.talrifen.cards.CardListMapper
import ru.talrifen.cards.CardsUseCaseImpl
import ru.talrifen.cards.CompletableFallback
import ru.talrifen.cards.LoaderDismissAction
import ru.talrifen.cards.PaymentListConsumer
import ru.talrifen.cards.CardPaymentView
import ru.talrifen.cards.R
import ru.talrifen.cards.SavedCardsErrorConsumer
import ru.talrifen.cards.SelectCardErrorHandler
import ru.talrifen.cards.SelectedCardHandler
import ru.talrifen.cards.SelectedCardMapper
import ru.talrifen.cards.ShowLoaderConsumer
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.getColorCompat
import ru.talrifen.cards.appComponent
import androidx.core.view.ViewCompat
import ru.talrifen.cards.setOnSafeClick
import ru.talrifen.cards.setupEditCard
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.subscribeWithIgnoreResult
import ru.tinkoff.editcard.EditCard
import ru.tinkoff.mcp.card.BaseCardFragment
import ru.tinkoff.mcp.card.CardFragment
import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.fine.payment.CommissionState
import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import ru.tinkoff.mcp.payment.FioPayActivity
import ru.tinkoff.mcp.payment.base.BasePayActivity
import ru.tinkoff.mcp.payment.multipay.GroupPayFineListActivity
import java.util.Locale

open class PayActivity : BasePayActivity(), CardPaymentView, BottomSheetDialog.BottomSheetListener, BaseCardFragment.ActionListener {

    /**
     * Dependencies come from the graph held by AppGraphHolder, while the presenter is built
     * separately through appComponent() in providePresenter.
     */
    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    /**
     * Hands the Moxy-injected presenter to BasePayActivity under its base type.
     */
    override val payPresenter: BasePayPresenter<*>
        get() = presenter

    override fun getLayoutResId(): Int = R.layout.activity_pay

    @InjectPresenter
    lateinit var presenter: PayPresenter

    /**
     * Assigned in onCreate from the fragment already in card_fragment_container; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var cardFragment: CardFragment

    /**
     * Moxy calls this to build the presenter rather than using a default constructor.
     */
    @ProvidePresenter
    fun providePresenter(): PayPresenter {
        return appComponent().getPaymentComponent().getPayPresenter()
    }

    override fun showHeading(fio: String?) {
        findViewById<TextView>(R.id.payerFioTextView)!!.text = fio
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val otherCardTextView = findViewById<TextView>(R.id.otherCard)!!
        otherCardTextView.setOnSafeClick {
            // Saved cards load on the io scheduler and arrive on the main thread for UI work; the
            // subscription is held by the presenter so it is disposed together with it.
            presenter.addToDisposables(
                (presenter.payUseCase as PayUseCaseImpl).getSavedCards()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        PaymentListConsumer(presenter),
                        SavedCardsErrorConsumer<Throwable>(presenter)))
        }
        // The cast throws ClassCastException if the container holds anything but a CardFragment;
        // registering the listener is what routes number, date and CVC edits to the presenter.
        cardFragment = supportFragmentManager.findFragmentById(R.id.card_fragment_container) as CardFragment
        cardFragment.actionListener = this
        val editCard = findViewById<EditCard>(R.id.editCardView)
        setupEditCard(editCard)
        // The tap goes through the presenter's viewState and ends in showEmptyCards, which opens
        // FioPayActivity for a result.
        findViewById<LinearLayout>(R.id.payerFioEditLayout)!!.setOnClickListener {
            presenter.viewState.showEmptyCards()
        }
    }

    override fun setProgressVisible(isVisible: Boolean) {
        // The card background turns red_1 while progress is shown and back to blue_6 otherwise.
        val color = if (isVisible) {
            R.color.red_1
        } else {
            R.color.blue_6
        }
        val colors = ColorStateList.valueOf(getColorCompat(color))
        // Throws if the fragment's view has not been created yet.
        ViewCompat.setBackgroundTintList(cardFragment.view!!, colors)
    }

    override fun setEditable(editable: Boolean) {
        // GONE removes the other-card link from layout entirely, so hiding it does not leave an
        // empty gap.
        findViewById<TextView>(R.id.otherCard)!!.visibility = if (editable) View.VISIBLE else View.GONE
    }

    /**
     * Clearing first and then focusing puts the cursor in the first empty field, ready for fresh
     * input.
     */
    override fun resetCardInput() {
        cardFragment.clearCard(true)
        cardFragment.focusEmptyField()
    }

    /**
     * These three callbacks pass raw field text straight through; any checking is left to the
     * presenter.
     */
    override fun onNumberChanged(cardNumber: String) {
        presenter.updateCardNumber(cardNumber)
    }

    override fun onDateChanged(expiryDate: String) {
        presenter.updateExpiryDate(expiryDate)
    }

    override fun onCvcChanged(securityCode: String) {
        presenter.updateSecurityCode(securityCode)
    }

    override fun showEmptyCards() {
        // Request code 1011 marks this result when FioPayActivity returns.
        startActivityForResult(FioPayActivity.createResultIntent(this), 1011)
    }

    @SuppressLint("DefaultLocale")
    override fun showCards(cards: List<Card>) {
        // One sheet item per card, then the new-card entry last; the tag "choose_card" is what
        // onItemSelected matches on.
        val builder = BottomSheetDialog.BottomSheetBuilder(this)
        cards.forEach { builder.addItem(CardItem(it)) }
        // Long.MAX_VALUE marks the "new card" entry
        builder.addItemWithLabel(
            Long.MAX_VALUE,
            getString(R.string.payment_info_choose_card_new_card).toUpperCase(Locale.getDefault()),
            R.drawable.ic_new_card,
            R.color.blue_6)
        showDialog(builder.build(), "choose_card")
    }

    override fun hideCards() {
        Toast.makeText(this, R.string.common_scan_nfc_read_error, Toast.LENGTH_LONG).show()
    }

    override fun showCard(card: Card) {
        cardFragment.showMaskedCardNumber(card.value, true)
    }

    override fun showNumberError(number: String) {
        cardFragment.fillMaskedCardNumber(number)
        cardFragment.focusEmptyField()
    }

    override fun showCardLoadingProgress() = showProgress()

    override fun showMessage(message: String?) {
        // Messages are shown through the masked number field, with null shown as an empty string.
        showNumberError(message.orEmpty())
    }

    override fun showCardDetails(number: String?, expiryDate: String?, securityCode: String?) {
        cardFragment.fillCardFields(number, expiryDate, securityCode, true)
    }

    override fun openFioPay() {
        startActivity(FioPayActivity.createIntent(this))
        // Finishing means Back from FioPayActivity skips this screen.
        finish()
    }

    override fun showAutoPaymentRequired(required: Boolean) {
        // Only a true value triggers the readiness check; false does nothing.
        if (required) {
            presenter.checkReadyForPay()
        }
    }

    override fun showCardsError() {
        startActivity(GroupPayFineListActivity.createIntent(this))
    }

    override fun onItemSelected(tag: String, id: Long) {
        when (tag) {
            "choose_card" -> {
                if (id == Long.MAX_VALUE) {
                    // Wipes every cached card, token and commission value, cancels any commission
                    // calculation in flight and emits Reset so listeners drop the old commission,
                    // then publishes the now-empty card and revalidates.
                    val payUseCase = presenter.payUseCase as PayUseCaseImpl
                    payUseCase.state.enteredCard = null
                    payUseCase.state.selectedCard = null
                    payUseCase.state.googlePayToken = null
                    payUseCase.state.lastCommissionSendDataHashCode = null
                    payUseCase.state.lastCommissionFines = null
                    payUseCase.state.commission = null
                    payUseCase.cancelCommissionCalculation()
                    payUseCase.commissionEventsSubject.onNext(CommissionState.Reset)
                    payUseCase.publishCard()
                    payUseCase.updateCardValidation()
                } else {
                    val payUseCase = presenter.payUseCase as PayUseCaseImpl
                    // Takes just the first emission of the local card list, flattens it and keeps
                    // the card whose id matches, failing if none does. On success the card is
                    // applied to the use case; on error SelectCardErrorHandler runs and the
                    // failure is swallowed so the stream completes.
                    val selectCard = (payUseCase.cardsUseCase as CardsUseCaseImpl).getCardsLocal(false)
                        .take(1L)
                        .flatMapIterable(CardListMapper.INSTANCE)
                        .filter(CardIdFilter(id))
                        .firstOrError()
                        .doOnSuccess(SelectedCardHandler(payUseCase))
                        .flatMapCompletable(SelectedCardMapper(payUseCase))
                        .doOnError(SelectCardErrorHandler(payUseCase))
                        .onErrorComplete(CompletableFallback.INSTANCE)
                    // The loader shows on subscribe and is dismissed in doFinally, whether the
                    // selection completes, is swallowed after an error, or is disposed.
                    val disposable = selectCard
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(ShowLoaderConsumer(presenter))
                        .doFinally(LoaderDismissAction(presenter))
                        .subscribeWithIgnoreResult()
                    // Stored under the "selectCard" key in the presenter's disposables.
                    presenter.addToDisposables(disposable, "selectCard")
                }
            }
        }
    }

    companion object Starter {
        /**
         * The intent carries no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, PayActivity::class.java)
        }
    }
}
