/*
 * Drives the "More" screen: on the first attach it shows stored banners, starts a banner sync and
 * watches config updates, sending each result to the view. Every subscription goes through
 * addToDisposables from BasePresenter. The remaining methods are called from the view: one routes
 * a banner tap to a document or an attachments screen, and one sets the questions type to help
 * before opening questions.
 */
package ru.tinkoff.mcp.more

import android.annotation.SuppressLint
import moxy.InjectViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.Banner
import ru.talrifen.cards.BannerMapper
import ru.talrifen.cards.BannerRepository
import ru.talrifen.cards.BannerSyncUseCase
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.MoreView
import ru.talrifen.cards.ErrorReporter
import ru.talrifen.cards.Logger
import io.reactivex.schedulers.Schedulers
import io.reactivex.Scheduler
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.subscribeWithIgnoreResult
import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl
import ru.tinkoff.mcp.domain.questions.QuestionsType
import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl

@InjectViewState
class MorePresenter(
        private val bannerRepository: BannerRepository,
        private val syncBannersUseCase: BannerSyncUseCase,
        val errorReporter: ErrorReporter,
        private val configRepository: ConfigRepository,
        private val mainScheduler: Scheduler,
        private val ioScheduler: Scheduler,
        deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<MoreView>(deauthorizeUserUseCase) {

    @SuppressLint("CheckResult")
    override fun applyFirstAttach(firstAttach: Boolean) {
        super.applyFirstAttach(firstAttach)
        // Subscriptions are created only on the first attach, so a later reattach adds no
        // duplicate streams.
        if (firstAttach) {
            // Stored cards are mapped through BannerMapper off the main thread. Any error replaces
            // the list with the empty state.
            addToDisposables(bannerRepository.bannerDao.provideCards().map(BannerMapper)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ banners -> viewState.showItems(banners) }, { throwable -> viewState.showEmptyState() })
            )

            // Only the subscription is kept here; the sync's result and errors are ignored.
            addToDisposables(
                    syncBannersUseCase.syncBannersAsync()
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWithIgnoreResult()
            )

            // This requires the injected repository to be ConfigRepositoryImpl, or the cast
            // throws. Unlike the two streams above, it uses the injected schedulers.
            addToDisposables((configRepository as ConfigRepositoryImpl).configObservable
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .subscribe(this::onConfigUpdateSuccess, this::onConfigUpdateError))
        }
    }

    fun onConfigUpdateSuccess(config: ConfigRepository) {
        // When app rating is disabled, the same empty state is shown as on a banner load error.
        if (config.featuresConfig.isAppRatingEnabled()) {
            viewState.showSuccess()
        } else {
            viewState.showEmptyState()
        }
    }

    /**
     * Errors are only logged, and the view keeps its current state.
     */
    fun onConfigUpdateError(throwable: Throwable) {
        Logger.error(MorePresenter::class.java.simpleName, "Unable to get latest rate app config value", throwable)
    }

    fun handleBannerClick(banner: Banner) {
        // Any URL starting with "http", including "https", opens as a document. A null URL makes
        // this check false and stops at the null check below.
        if (banner.url?.startsWith("http") == true) {
            viewState.showDocument(banner)
        } else {
            if (banner.url == null) return
            // The query parameters after '?' are passed on as attachments
            val attachments: Array<String> = if (banner.url!!.contains("?")) {
                val substring = banner.url.substring(banner.url.indexOf("?") + 1)
                val argArray = substring.split("&".toRegex())
                // For example, "x?a=1&b=2&" splits into "a=1", "b=2" and "", and the trailing
                // empty entry is dropped.
                argArray.dropLastWhile { it.isEmpty() }.toTypedArray()
            } else {
                emptyArray()
            }

            viewState.showAttachments(attachments, banner.url)
        }
    }

    /**
     * Sets HELP on the shared questions use case before navigating, so the questions screen opens
     * in help mode. This requires QuestionsUseCaseImpl.
     */
    fun openHelp() {
        (appComponent().statefulQuestionsUseCase() as QuestionsUseCaseImpl)
                .updateQuestionsType(QuestionsType.HELP)
        viewState.openQuestions()
    }
}
