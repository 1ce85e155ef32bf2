/*
 * Shows the user's cards in a list and drives the add, reload and detach flows through a Moxy
 * presenter. providePresenter builds that presenter from application-component use cases, and
 * onCreate binds an adapter whose callbacks lead back into the presenter. View commands switch a
 * view flipper between a shimmer placeholder, the list and a third child. Two tagged alert dialogs
 * send their confirmations to onPositiveClick. Adding a card runs through a result request whose
 * code 200 handleActivityResult matches to reload the list.
 */
package ru.tinkoff.mcp.more.cards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_card_list.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AuthorizeUseCaseFactory
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.CardLogoProvider
import ru.talrifen.cards.CardsAdapter
import ru.talrifen.cards.CardsView
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.R
import ru.talrifen.cards.SwitchUseCaseFactory
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.click
import ru.talrifen.cards.fetchCardText
import ru.tinkoff.mcp.dialog.McpAlertDialog
import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.card.CardListFacadeImpl
import ru.tinkoff.mcp.domain.card.DetachCardUseCaseImpl
import ru.tinkoff.mcp.more.cards.add_new.AddNewCardActivity
import ru.tinkoff.mcp.widget.ShimmerLayout

class CardListActivity : BaseMvpActivity(), CardsView, McpAlertDialog.DialogListener {

    /**
     * onCreate needs this provider to build the adapter, so injectDependencies must have filled it
     * before onCreate runs.
     */
    @Inject
    lateinit var cardLogoBuilder: CardLogoProvider
    private lateinit var adapter: CardsAdapter

    @InjectPresenter
    lateinit var presenter: CardListPresenter

    override fun injectDependencies() {
        (appComponent() as ApplicationComponent).injectCardListActivity(this)
    }

    override fun createPresenter(): BasePresenter<*> {
        return presenter
    }

    /**
     * Called through the presenter binder. The facade gets a DetachCardUseCaseImpl, which is what
     * lets the casts in onPositiveClick to CardListFacadeImpl and DetachCardUseCaseImpl succeed.
     */
    @ProvidePresenter
    fun providePresenter(): CardListPresenter {
        val coreComponent = appComponent() as ApplicationComponent

        val cardListFacade = CardListFacadeImpl(
                syncCardsUseCase = coreComponent.syncCardsUseCase(),
                detachCardUseCase = DetachCardUseCaseImpl(
                        cardsUseCase = coreComponent.cardsUseCase(),
                        threadScheduler = AuthorizeUseCaseFactory.provide(coreComponent.appModule),
                        postExecutionThread = SwitchUseCaseFactory.provide(coreComponent.appModule)
                ),
                cardUseCase = coreComponent.cardsUseCase(),
                threadScheduler = AuthorizeUseCaseFactory.provide(coreComponent.appModule),
                postExecutionThread = SwitchUseCaseFactory.provide(coreComponent.appModule)
        )

        return CardListPresenter(
                cardListFacade,
                SwitchUseCaseFactory.provide(coreComponent.appModule),
                AuthorizeUseCaseFactory.provide(coreComponent.appModule),
                coreComponent.schedulingTransformers(),
                coreComponent.deauthorizeUseCaseProvider.get()
        )
    }

    override fun onNegativeClick(tag: String?) {}

    override fun onDialogCancel(tag: String?) {}

    override fun onDialogDismiss(tag: String?) {}

    /**
     * Both tags belong to dialogs this activity shows, and any other tag, null included, is
     * ignored.
     */
    override fun onPositiveClick(tag: String?) {
        when (tag) {
            "dialog_update_card_tag" -> {
                // Shows the shimmer child before reloading, as after the retry button of the
                // dialog from showNoCards.
                presenter.viewState.hideCards()
                presenter.loadCards()
            }
            "dialog_delete_card_tag" -> {
                // Detach the card remembered by the detach use case and report the outcome to the presenter
                val cardListFacade = presenter.cardListFacade as CardListFacadeImpl
                val deviceCardUseCase = (cardListFacade.detachCardUseCase as DetachCardUseCaseImpl).cardsUseCase
                // The card to remove is read from the detach use case's saved state, and
                // checkNotNull throws IllegalStateException when that state holds no card.
                val card = checkNotNull(((cardListFacade.detachCardUseCase as DetachCardUseCaseImpl).saveState() as DetachCardUseCaseImpl.StateImpl).card)
                // The delete is subscribed on the presenter's IO scheduler, then passed through
                // the completable transformer bound to the view state.
                val detachSingle = deviceCardUseCase.deleteCard(card)
                        .subscribeOn(presenter.ioScheduler())
                        .compose(presenter.schedulers.completableTransformer(presenter.viewState))

                // On success the presenter's showCard runs, and on failure its showError runs.
                val disposable = detachSingle.subscribe(presenter::showCard, presenter::showError)
                // Handed to the presenter so the subscription is kept with its other disposables.
                presenter.addToDisposables(disposable)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_list)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar?.let { clearToolbarBackground(it) }

        // Goes through the presenter's view state to showCardsError, which here launches
        // AddNewCardActivity for a result.
        addNewCardView.click { presenter.viewState.showCardsError() }
        // The first callback opens the add-card screen the same way, and the second passes the
        // chosen card to presenter.detachCard, whose confirmation arrives as showCardDeleted.
        adapter = CardsAdapter(cardLogoBuilder, { presenter.viewState.showCardsError() }, { presenter.detachCard(it) })
        cardsListRecyclerView.layoutManager = LinearLayoutManager(this)
        cardsListRecyclerView.adapter = adapter
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 200 is the request code showCardsError uses, so the list reloads whatever the resultCode
        // is, and any other code goes to the base handler.
        if (requestCode == 200) {
            presenter.loadCards()
        } else {
            super.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun showCardsError() = startActivityForResult(AddNewCardActivity.createIntent(this), 200)

    /**
     * Offers a retry, and its positive button reaches onPositiveClick under
     * dialog_update_card_tag, where cards are hidden and reloaded.
     */
    override fun showNoCards() {
        val dialog = McpAlertDialog.Builder(this).run {
            setMessage(getString(R.string.cards_list_sync_dialog_message))
            setPositiveButton(R.string.common_retry)
            setNegativeButton(R.string.common_close)
            build()
        }
        showDialog(dialog, "dialog_update_card_tag")
    }

    /**
     * Child 0 holds the shimmer placeholder, which animates while cards load.
     */
    override fun hideCards() {
        title = getString(R.string.cards_list_title)
        cardsListViewFlipper.displayedChild = 0
        (shimmerContentCardsList as ShimmerLayout).startShimmerAnimation()
    }

    /**
     * Stops the shimmer and clears the title while child 2 is displayed.
     */
    override fun showCardsLoading() {
        (shimmerContentCardsList as ShimmerLayout).stopShimmerAnimation()
        title = ""
        cardsListViewFlipper.displayedChild = 2
    }

    /**
     * Child 1 holds the list, and the syncing flag is passed to the adapter as it is.
     */
    override fun showCards(cards: List<Card>, syncing: Boolean) {
        title = getString(R.string.cards_list_title)
        cardsListViewFlipper.displayedChild = 1
        shimmerContentCardsList.stopShimmerAnimation()

        adapter.updateCards(cards, syncing)
    }

    /**
     * Asks to confirm the detach, and only the positive button acts, through onPositiveClick under
     * dialog_delete_card_tag.
     */
    override fun showCardDeleted(card: Card) {
        val dialog = McpAlertDialog.Builder(this).run {
            setMessage(getString(R.string.cards_list_delete_dialog_message, card.fetchCardText()))
            setPositiveButton(R.string.common_yes)
            setNegativeButton(R.string.common_cancel)
            build()
        }
        showDialog(dialog, "dialog_delete_card_tag")
    }

    /**
     * These three error callbacks do nothing on this screen.
     */
    fun showCardNumberError(message: String?) = Unit

    fun showDateError(message: String?) = Unit

    fun showCvcError(message: String?) = Unit

    companion object Launcher {
        /**
         * Builds an explicit intent that callers use to open this screen.
         */
        fun createIntent(context: Context) = Intent(context, CardListActivity::class.java)
    }
}
