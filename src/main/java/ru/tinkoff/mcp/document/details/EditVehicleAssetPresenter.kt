/*
 * Presenter for the vehicle asset edit screen. On the first attach it waits for the modification
 * use case to refresh its current data, then fills the view. The view gets the vehicle and driver
 * models, the insurance reminder month and a title, and a separate image load starts. Each user
 * action starts its own Rx chain and keeps the subscription in the presenter's disposables.
 * Results go to callback objects that receive this presenter. Several steps cast injected
 * interfaces to their Impl classes, so they need exactly those implementations.
 */
package ru.tinkoff.mcp.document.details

import moxy.InjectViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.AssetLoadingCallable
import io.reactivex.functions.Consumer
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.DocumentModelTransformer
import ru.talrifen.cards.GetDocumentsUseCaseImpl
import ru.talrifen.cards.GetDocumentsUseCase
import ru.talrifen.cards.DriverLicenseObserver
import ru.talrifen.cards.DriverLicenseUi
import ru.talrifen.cards.EditVehicleAssetView
import ru.talrifen.cards.InstantAppManager
import ru.talrifen.cards.LoadVehicleImageFunction
import ru.talrifen.cards.ModificationDocumentUseCase
import ru.talrifen.cards.RestoreVehicleUseCase
import ru.talrifen.cards.RethrowingConsumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Single
import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl
import ru.talrifen.cards.VehicleDisplayModel
import ru.talrifen.cards.VehicleImageConsumer
import ru.talrifen.cards.VehicleImageLoader
import ru.talrifen.cards.VehiclePickerNavHelper
import ru.tinkoff.mcp.document.carreference.BaseVehiclePresenter
import ru.tinkoff.mcp.domain.document.modification.InputInsuranceReminderUseCaseImpl

@InjectViewState
class EditVehicleAssetPresenter(
    modificationDocumentUseCase: ModificationDocumentUseCase,
    val getDocumentsUseCase: GetDocumentsUseCase,
    val documentModelTransformer: DocumentModelTransformer,
    restoreVehicleUseCase: RestoreVehicleUseCase,
    val instantAppManager: InstantAppManager,
    vehicleImageLoader: VehicleImageLoader,
    vehiclePickerNavHelper: VehiclePickerNavHelper,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) :
    BaseVehiclePresenter<EditVehicleAssetView>(
        modificationDocumentUseCase,
        vehicleImageLoader,
        vehiclePickerNavHelper,
        deauthorizeUserUseCase
    ) {

    /**
     * The base handling runs first. The driver license observer is set, and updateView is called,
     * only inside the callback of updateCurrentData, so the view is never filled before the
     * current data has arrived.
     */
    override fun applyFirstAttach(firstAttach: Boolean) {
        super.applyFirstAttach(firstAttach)
        addToDisposables(
            modificationDocumentUseCase.updateCurrentData()
                .subscribe {
                    (getDocumentsUseCase as GetDocumentsUseCaseImpl).driverLicenseObserver = DriverLicenseObserver(this)
                    updateView()
                }
        )
    }

    /**
     * Обновление представления
     */
    fun updateView() {
        //полученные данные об объекте страхования
        val vehicleAssetCardInfo = modificationDocumentUseCase.initialVehicleAsset!!

        // Title visibility follows only the isVehicleLicenseValid flag of the modification use
        // case.
        if (modificationDocumentUseCase.isVehicleLicenseValid)
            viewState.setTitleVisible(true)
        else
            viewState.setTitleVisible(false)

        // Both models are built on the io scheduler and delivered as one pair on the main thread.
        // Any failure goes to ErrorRethrower.
        Single.fromCallable<Pair<VehicleDisplayModel, DriverLicenseUi?>>{
            val policy = documentModelTransformer.toVehicleModel(vehicleAssetCardInfo)
            // A card without a driver license gives a null driver model. That null is passed on
            // unchanged to showDriver.
            val driverLicense = vehicleAssetCardInfo.driverLicense?.let {
                documentModelTransformer.toDriverModel(it)
            }

            // Pair keeps the vehicle model first and the driver model second. The subscriber
            // destructures them in that order.
            Pair(policy, driverLicense)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (vehicle, driverLicense) ->
                with(viewState) {
                    // The image is shown before the data is bound, independent of whether the user
                    // picture loads later.
                    setImageVisible(true)

                    showVehicle(vehicle)
                    showDriver(driverLicense)

                    // The selected month comes from the concrete InputInsuranceReminderUseCaseImpl
                    // held by the modification use case.
                    showInsuranceReminderMonth(
                        (modificationDocumentUseCase.inputInsuranceReminderUseCase as InputInsuranceReminderUseCaseImpl).getSelectedMonth()
                    )
                }
            }, ErrorRethrower)
            .apply { disposables.add(this) }

        // The title source depends on the license flag. With an invalid license the title is the
        // vehicle's maker and model; with a valid one it is the card's own name.
        if (modificationDocumentUseCase.isVehicleLicenseValid.not()) {
            showVehicleTitle(vehicleAssetCardInfo.vehicle.makerAndModel)
        } else showVehicleTitle(vehicleAssetCardInfo.name)

        //загрузка пользовательской картинки
        Single.fromCallable(AssetLoadingCallable(this, vehicleAssetCardInfo))
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(LoadVehicleImageFunction(this))
            .subscribe(VehicleImageConsumer(this), RethrowingConsumer())
            .also { subscriptions.replace("vehicleImageLoading", it)}
    }

    /**
     * Takes only the first emission of the documents stream and maps it to its drivers.
     * firstOrError turns an empty, completed stream into an error for OnDriverClickError.
     */
    fun onDriverClick() {
        addToDisposables(
            (getDocumentsUseCase as GetDocumentsUseCaseImpl).getDocuments()
                .firstOrError()
                .map { it.drivers }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = OnDriverClickError(this), onSuccess = OnDriverClickSuccess(this))
        )
    }

    /**
     * Both the initial asset and its driver license must be non-null, or the !! operators throw
     * before editDriver is called. No schedulers are applied here, and only completion is handled.
     */
    fun onEditDriverSelected() {
        addToDisposables(
            modificationDocumentUseCase.editDriver(modificationDocumentUseCase.initialVehicleAsset!!.driverLicense!!)
                .subscribeBy(onComplete = OnEditDriverSelectedComplete(this))
        )
    }

    /**
     * Deletion runs on io. Success and failure are reported on the main thread to separate
     * callback objects.
     */
    fun onDeleteConfirmed() {
        addToDisposables(
            (modificationDocumentUseCase as ModificationDocumentUseCaseImpl).deleteVehicle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = OnVehicleDeleteConfirmedError(this), onComplete = OnVehicleDeleteConfirmedSuccess(this))
        )
    }

    /**
     * The reminder is first cleared in the input use case with loadReminder(null). Only after that
     * action completes is deleteInsuranceReminder subscribed. Both run on io because of
     * subscribeOn.
     */
    fun onRemoveInsuranceReminder() {
        addToDisposables(
            Completable.fromAction { modificationDocumentUseCase.inputInsuranceReminderUseCase.loadReminder(null) }
                .andThen((modificationDocumentUseCase as ModificationDocumentUseCaseImpl).deleteInsuranceReminder())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = OnRemoveInsuranceReminderError(this), onComplete = OnRemoveInsuranceReminderSuccess(this))
        )
    }

    // пробрасывает полученную ошибку дальше
    private object ErrorRethrower : Consumer<Throwable> {
        /**
         * Throwing from the error consumer means the failure is not silently dropped. RxJava then
         * passes it on to its global error handling.
         */
        override fun accept(t: Throwable) {
            throw t
        }
    }
}
