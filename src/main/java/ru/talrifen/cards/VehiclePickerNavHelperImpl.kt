/*
 * Decides how the vehicle picker opens and reacts to restoring a preselected vehicle.
 * attachPickerView stores the view, the error handler and the document use case. With no initial
 * vehicle it opens the bike or car picker at once. Otherwise it registers itself as the load
 * callback and asks for a remote restore, and onStart, onSuccess and onError carry on from there.
 * In an instant app none of this runs; the error view is shown or the picker is closed instead.
 * The lateinit fields are set only after that check, so a callback or openPicker before a full
 * attach throws.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import ru.tinkoff.mcp.domain.document.RestoreVehicleUseCaseImpl
import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl

internal class VehiclePickerNavHelperImpl(private val instantAppManager: InstantAppManager,
                             private val restoreVehicleUseCase: RestoreVehicleUseCase,
                             private val ioScheduler: Scheduler,
                             private val mainScheduler: Scheduler
) : VehiclePickerNavHelper, LoadCallback<VehicleAsset> {
    private lateinit var pickerView: VehiclePickerView
    private lateinit var baseView: BaseMvpView
    private lateinit var errorHandler: (Throwable) -> Unit

    private var disposable: Disposable? = null

    private lateinit var documentUseCase: ModificationDocumentUseCase

    override fun attachPickerView(pickerView: VehiclePickerView,
                             documentUseCase: ModificationDocumentUseCase,
                             errorView: (() -> Unit)?,
                             errorHandler: (Throwable) -> Unit) {
        // In an instant app the fields stay unset: errorView runs if it was given, otherwise the
        // picker is closed.
        if (instantAppManager.isInstantApp) {
            errorView?.invoke() ?: run { pickerView.close() }
            return
        }

        this.baseView = pickerView
        this.pickerView = pickerView
        this.errorHandler = errorHandler
        this.documentUseCase = documentUseCase

        val initialVehicle = documentUseCase.initialVehicleAsset

        if (initialVehicle == null) {
            if (documentUseCase.isEditMode) {
                // Edit mode needs an existing vehicle, so a missing one raises
                // IllegalStateException here.
                throw IllegalStateException("You cannot edit an empty vehicle.")
            }
            openPicker()
        } else {
            (restoreVehicleUseCase as RestoreVehicleUseCaseImpl).listener = this
            restoreVehicleUseCase.restoreRemotely(initialVehicle, false)
        }
    }

    /**
     * The picker for the car that the graph's document use case holds.
     */
    override fun attachPickerView(pickerView: VehiclePickerView,
                                  errorView: (() -> Unit)?,
                                  errorHandler: (Throwable) -> Unit) =
        attachPickerView(pickerView, Util.appGraph().modificationDocumentUseCase(), errorView, errorHandler)

    fun openPicker() {
        // Drops any pending selection-state update before switching to the picker.
        disposable?.dispose()
        // Bike mode is read from the implementation class, so the document use case must be a
        // ModificationDocumentUseCaseImpl.
        if ((documentUseCase as ModificationDocumentUseCaseImpl).isBikeMode) {
            pickerView.openBikePicker()
        } else {
            pickerView.openCarPicker()
        }
    }

    override fun onStart() {
        baseView.showEmpty()
    }

    override fun onSuccess(data: VehicleAsset) {
        // After a restore, the selected state is refreshed on the io scheduler and the result is
        // handled on the main scheduler. doFinally hides the progress on both success and error,
        // and success opens the picker.
        disposable =
                documentUseCase.chooseVehicleUseCase.updateSelectedState()
                        .subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
                        .doFinally(baseView::hideProgress)
                        .subscribe(
                                {
                                    openPicker()
                                }, {
                            disposable?.dispose()
                            errorHandler(it)
                        })
    }

    override fun onError(error: Throwable) {
        // Hides the progress and drops any pending update before reporting, so a failed restore
        // leaves no spinner behind.
        baseView.hideProgress()
        disposable?.dispose()
        errorHandler(error)
    }
}
