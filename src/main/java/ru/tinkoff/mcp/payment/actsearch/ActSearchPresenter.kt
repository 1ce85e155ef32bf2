/*
 * Runs act search for ActSearchView. On first attach it installs three callback objects on the use
 * case, and onDestroy removes them. search either reuses the use case's cached fine, when its uin
 * equals the entered text, or runs ActSearchTask on the use case's schedulers, with consumers
 * built on the use case. A found fine is handed to fine details before that screen opens. A
 * background search loads an alert, and the notification button then calls disableChannels and
 * closes the screen. Scanned data goes to the use case, and its resolution listener fills the
 * input and searches again.
 */
package ru.tinkoff.mcp.payment.actsearch

import moxy.InjectViewState
import ru.talrifen.cards.ActSearchErrorConsumer
import ru.talrifen.cards.ActSearchListener
import ru.talrifen.cards.ActSearchSuccessConsumer
import ru.talrifen.cards.ActSearchTask
import ru.talrifen.cards.ActSearchUseCase
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.EnableNotificationConsumer
import ru.talrifen.cards.SearchAlertUseCaseImpl
import ru.talrifen.cards.LoadCallback
import ru.talrifen.cards.ResolutionView
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import ru.talrifen.cards.ActSearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.openFineDetails
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.actsearch.ActSearchUseCaseImpl
import ru.tinkoff.mcp.domain.fine.actsearch.ScanData

@InjectViewState
class ActSearchPresenter(
    val actSearchUseCase: ActSearchUseCase,
    val delayedSearchChannelsUseCase: SearchAlertUseCaseImpl,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
): BasePresenter<ActSearchView>(deauthorizeUserUseCase) {

  init {
    children.put("act_search_use_case", this.actSearchUseCase)
  }

  override fun applyFirstAttach(initData: Boolean) {
    super.applyFirstAttach(initData)

    // The listeners exist only after the first attach; search checks actSearchListener for null
    // before it shows progress.
    actSearchUseCase.actSearchListener = object : ActSearchListener {

      override fun onFineFound(fine: Fine) {
        viewState.hideProgress()
        // The fine goes to the shared details use case, in act search mode, before the details
        // screen opens.
        openFineDetails(AppUtils.appComponent().getFineDetailsPresenterProvider().router, fine, null, null, true)
        viewState.showFineDetails()
      }

      override fun onError(error: Throwable) {
        viewState.hideProgress()
        handleError(error)
      }

      override fun penaltyNotFound() {
        viewState.hideProgress()
        showPenaltyNotFound(this@ActSearchPresenter)
      }

      // The fine is still being looked for: the alert tells whether its notification channels are on.
      override fun backgroundSearchInProgress() {
        viewState.hideProgress()
        // The alert loads on the IO scheduler and is delivered on the main thread. A message shows
        // the delayed search alert, and an error falls back to the penalty-not-found dialog. The
        // subscription is kept under the key "delayedSearchAlert".
        delayedSearchChannelsUseCase.loadAlert()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DelayedSearchMessageHandler(this@ActSearchPresenter)::invoke,
                DelayedSearchErrorHandler(this@ActSearchPresenter)::invoke
            )
            .addToDisposables("delayedSearchAlert")
      }
    }

    actSearchUseCase.resolutionView = object : ResolutionView {

      override fun onResolutionCleared() {
        viewState.setInvalid(false)
      }

      // The error is cleared only when the input becomes empty; a non-empty edit keeps any invalid
      // mark until the next search.
      override fun onResolutionEdited() {
        if (actSearchUseCase.enteredResolution.isNullOrEmpty()) {
          viewState.setInvalid(false)
        }
      }
    }

    actSearchUseCase.resolutionListener = object : LoadCallback<String> {

      override fun onStart() {
        viewState.showProgress()
      }

      // The resolved text is put into the input and search runs at once, so a scanned number is
      // validated and looked up without a tap.
      override fun onSuccess(data: String) {
        viewState.hideProgress()
        viewState.setSearchText(data)
        search()
      }

      override fun onError(error: Throwable) {
        viewState.hideProgress()
        // In AppActSearchActivity this shows the scan error dialog.
        viewState.showLoading()
      }
    }


    // When initData is true, a resolution already stored in the use case is shown again in the
    // input.
    if (initData) {
      val enteredResolution = actSearchUseCase.enteredResolution
      if (enteredResolution != null) {
        viewState.setSearchText(enteredResolution)
      }
    }
  }

  fun applyResolution(resolution: String) {
    actSearchUseCase.applyResolution(resolution)
  }

  fun search() {
    // If the entered text fails the validator, the field is marked invalid and no request starts.
    if (actSearchUseCase.fineActValidator.isValid(actSearchUseCase.enteredResolution)) {
      if (actSearchUseCase.actSearchListener != null) {
        viewState.showProgress()
      }
      val fineAct = actSearchUseCase.fine
      // Cache hit: if the entered text is "X" and the stored fine's uin is also "X", the listener
      // gets that fine with no new search.
      if (fineAct != null && fineAct.uin == actSearchUseCase.enteredResolution) {
        actSearchUseCase.actSearchListener?.onFineFound(fineAct)
      } else {
        // The subscription is held by the use case, so dispose in onDestroy stops it. The casts
        // require the use case to be an ActSearchUseCaseImpl.
        actSearchUseCase.addDisposable(
            Single.fromCallable(ActSearchTask(actSearchUseCase as ActSearchUseCaseImpl))
                .subscribeOn(actSearchUseCase.threadScheduler)
                .observeOn(actSearchUseCase.postExecutionThread)
                .subscribe(
                    ActSearchSuccessConsumer(actSearchUseCase as ActSearchUseCaseImpl),
                    ActSearchErrorConsumer(actSearchUseCase as ActSearchUseCaseImpl)
                )
        )
      }
    } else {
      viewState.setInvalid(true)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // The use case is disposed first, which stops running work, and then its callbacks are cleared
    // so it keeps no references to this presenter.
    actSearchUseCase.dispose()
    actSearchUseCase.actSearchListener = null
    actSearchUseCase.resolutionView = null
    actSearchUseCase.resolutionListener = null
  }

  fun submitScan(scanData: ScanData) {
    actSearchUseCase.handleScanData(scanData)
  }

  // The screen is closed whether the request succeeds or fails
  fun onEnableNotificationClick() {
    // The request runs on the IO scheduler, and EnableNotificationConsumer receives the
    // subscription when it starts.
    delayedSearchChannelsUseCase.disableChannels()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(EnableNotificationConsumer(this))
        .subscribe(
            { viewState.close() },
            { viewState.close() }
        )
        .addToDisposables("delayedSearchChannelsUseCase")
  }

  companion object {

    /**
     * Called from the penaltyNotFound listener; it passes the entered resolution so the dialog can
     * name it.
     */
    fun showPenaltyNotFound(presenter: ActSearchPresenter) {
      presenter.viewState.showPenaltyNotFound(presenter.actSearchUseCase.enteredResolution)
    }
  }
}
