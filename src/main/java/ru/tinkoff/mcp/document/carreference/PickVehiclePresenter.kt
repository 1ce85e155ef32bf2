/*
 * Checks the vehicle entered on the picking screen and decides where the user goes next. Pressing
 * Next runs NextClickHandler. An incomplete vehicle shows an input error; otherwise the current
 * vehicle is loaded in the background, and its boolean result either opens the color picker or
 * passes control to ChooseVehicleHandler. ChooseVehicleHandler asks the authorization use case for
 * a VehicleChooseResult, then opens the vehicle search, saves the vehicle, or marks the view
 * authorized. All view calls go through viewState. The Next check keeps its subscription in one
 * replaceable field, while the other calls add theirs to the base disposables.
 */
package ru.tinkoff.mcp.document.carreference

import moxy.InjectViewState
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.AuthorizeChooseVehicleUseCase
import ru.talrifen.cards.AuthorizeChooseVehicleUseCase.VehicleChooseResult
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.ChooseVehicleRunnable
import ru.talrifen.cards.LoadVehicleImageNameUseCase
import ru.talrifen.cards.Logger
import ru.talrifen.cards.ModificationDocumentUseCase
import ru.talrifen.cards.PickVehicleView
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.ShowLoaderAction
import ru.talrifen.cards.ShowLoaderOnSubscribe
import ru.talrifen.cards.ShowLoaderOnSuccess
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import ru.tinkoff.mcp.analytic.UiAnalyticRepository

@InjectViewState
class PickVehiclePresenter(
    val modificationDocumentUseCase: ModificationDocumentUseCase,
    val uiAnalyticRepository: UiAnalyticRepository,
    val loadVehicleImageNameUseCase: LoadVehicleImageNameUseCase,
    val authorizeChooseVehicleUseCase: AuthorizeChooseVehicleUseCase,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<PickVehicleView>(deauthorizeUserUseCase) {
    val nextClickHandler = NextClickHandler()
    val chooseVehicleHandler = ChooseVehicleHandler()

    init {
        // Registers the document use case with the base presenter as a child under this key.
        children["KEY_DOCUMENT_USE_CASE"] = modificationDocumentUseCase
    }

    public override fun applyFirstAttach(firstAttach: Boolean) {
        super.applyFirstAttach(firstAttach)
        // Guarded so that the suggest provider is set and the asset tracked only when the base
        // reports a first attach.
        if (firstAttach) {
            viewState.setSuggestProvider(modificationDocumentUseCase.getChooseVehicleUseCase())
            val initialVehicleAsset = modificationDocumentUseCase.getInitialVehicleAsset()
            // With no initial asset the id is null, and it is still tracked under "auto".
            val assetId = initialVehicleAsset?.serverId
            uiAnalyticRepository.trackAsset("auto", assetId)
        }
    }

    fun clearInput() {
        // Kept in the base disposables; the clear runs on an io thread with no result or error
        // handler.
        addToDisposables(
            modificationDocumentUseCase.getChooseVehicleUseCase()
                .clearInput()
                .subscribeOn(Schedulers.io())
                .subscribe()
        )
    }

    inner class NextClickHandler {
        val presenter: PickVehiclePresenter
            get() = this@PickVehiclePresenter

        /**
         * Holds the latest image check, so a second tap on Next replaces the earlier one.
         */
        var disposable: Disposable? = null

        fun onNextClicked() {
            if (!modificationDocumentUseCase.getChooseVehicleUseCase().isVehicleComplete()) {
                viewState.showInvalidInput()
                return
            }
            checkVehicleImageNameExist()
        }

        private fun checkVehicleImageNameExist() {
            // The loader starts on subscribe, and flatMap passes the success value through
            // ShowLoaderOnSuccess before the boolean reaches onVehicleImageNameExist on the main
            // thread.
            val single = modificationDocumentUseCase.getChooseVehicleUseCase()
                .getCurrentVehicleSingle()
                .doOnSubscribe(ShowLoaderOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(ShowLoaderOnSuccess(this))
            val newDisposable = AppUtils.subscribe(
                single,
                ::onVehicleImageNameExist,
                ::onVehicleImageNameExistError
            )
            // a previous check still running is dropped in favour of the new one
            disposable?.let { if (!it.isDisposed) it.dispose() }
            disposable = newDisposable
        }

        private fun onVehicleImageNameExist(exist: Boolean) {
            // When true, progress is hidden and the color picker opens; when false,
            // ChooseVehicleHandler takes over with progress left as it is.
            if (exist) {
                viewState.hideProgress()
                viewState.openColorPicker()
            } else {
                chooseVehicleHandler.chooseVehicle()
            }
        }

        fun onVehicleImageNameExistError(error: Throwable) {
            viewState.hideProgress()
            // Logs under the handler's class name, then passes the error to the base handleError.
            Logger.error(NextClickHandler::class.java.name, error.message, error)
            handleError(error)
        }

    }

    inner class ChooseVehicleHandler {
        val presenter: PickVehiclePresenter
            get() = this@PickVehiclePresenter

        fun chooseVehicle() {
            // Unlike the Next check, these subscriptions accumulate in the base disposables, so
            // repeated calls do not cancel earlier ones.
            addToDisposables(
                AppUtils.subscribe(
                    authorizeChooseVehicleUseCase.chooseAuthorization(),
                    ::onChooseVehicleSuccess,
                    ::onChooseVehicleFailure
                )
            )
        }

        fun onChooseVehicleSuccess(result: VehicleChooseResult) {
            // Initial opens the search screen, whose OK result calls chooseVehicle again; Empty
            // saves the vehicle first; Default authorizes at once.
            when (result) {
                VehicleChooseResult.Initial -> viewState.openVehicleSearch()
                VehicleChooseResult.Empty -> saveVehicle()
                VehicleChooseResult.Default -> viewState.setAuthorized(true)
            }
        }

        private fun saveVehicle() {
            val completable = modificationDocumentUseCase
                .saveVehicle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(ShowLoaderAction(this))
                .doOnComplete(ChooseVehicleRunnable(this))
            // Once the save completes and ChooseVehicleRunnable has run, the view is marked
            // authorized; any error goes to handleError.
            AppUtils.subscribeCompletable(completable, { viewState.setAuthorized(true) }) { error -> handleError(error) }
        }

        fun onChooseVehicleFailure(error: Throwable) {
            viewState.hideProgress()
            handleError(error)
        }
    }
}
