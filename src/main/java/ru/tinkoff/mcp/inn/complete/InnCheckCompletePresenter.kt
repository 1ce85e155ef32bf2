/*
 * Handles the go-abroad action on the INN-complete screen. When the button is clicked, it marks
 * the offer completed and then reads the saved INN. It substitutes that INN into the region's
 * taxes promo URI template and passes the resulting link to the view. The reactive work subscribes
 * on `ioScheduler`, and results are delivered on `mainScheduler`.
 */
package ru.tinkoff.mcp.inn.complete

import android.net.Uri
import moxy.InjectViewState
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.FileOpenView
import ru.talrifen.cards.GoAbroadOfferUseCase
import ru.talrifen.cards.InnSearchUseCase
import ru.talrifen.cards.DeauthorizeUserUseCase
import io.reactivex.Scheduler

/**
 * Moxy routes `viewState` calls through the `FileOpenViewState` supplied by the matching view
 * state provider.
 */
@InjectViewState
class InnCheckCompletePresenter(
    private val configRepository: ConfigRepository,
    private val innSearchUseCase: InnSearchUseCase,
    private val goAbroadOfferUseCase: GoAbroadOfferUseCase,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    deauthorizeUseUseCase: DeauthorizeUserUseCase,
) : BasePresenter<FileOpenView>(deauthorizeUseUseCase) {

    init {
        // Registers the search use case with the base presenter under a fixed id.
        children[INN_SEARCH_USE_CASE_ID] = innSearchUseCase
    }

    /**
     * Read through on every access, so each link uses the current region config.
     */
    private val regionConfig
        get() = configRepository.regionConfig

    /**
     * With `andThen`, the saved INN is requested only after `markOfferCompleted` completes. If
     * either step fails, the empty error handler swallows the failure and nothing opens. Every INN
     * the observable emits triggers one link.
     */
    fun clickGoAbroadButton() {
        goAbroadOfferUseCase.markOfferCompleted()
            .andThen(innSearchUseCase.savedInnObservable())
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                ::onSavedInnRetrieved,
                { }
            )
            .addToDisposables()
    }

    /**
     * Only the first placeholder is replaced. For example, with a template of
     * `taxes?inn=%{clientINN}` and an INN of `7700`, the link is `taxes?inn=7700`. If the template
     * has no placeholder, it is used unchanged.
     */
    private fun onSavedInnRetrieved(inn: String) {
        val deepLink = Uri.parse(regionConfig.taxesPromoUri.replaceFirst(INN_PLACEHOLDER, inn))
        viewState.showUri(deepLink)
    }

    companion object {
        private const val INN_SEARCH_USE_CASE_ID = "inn_search_use_case"
        private const val INN_PLACEHOLDER = "%{clientINN}"
    }
}
