/*
 * Loads the photos for one fine at a time and publishes progress and outcome as LoadPhotoState
 * values through a replaying subject. updateFine must be called first: it sets the fine on fresh
 * per-fine state and creates a fresh subject, so subscribers must fetch getPhotoLoadings() again
 * after it. enterLicensePlate converts and stores a plate and pushes its validity to a separate
 * subject. loadPhotos uses that plate, or the stored vehicle's plate, to build a download request
 * that runs on threadScheduler. getState and setState let the per-fine state be saved and
 * restored.
 */
package ru.tinkoff.mcp.domain.fine.photo

import io.reactivex.functions.Action
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseUseCase
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Completable
import ru.talrifen.cards.DocumentRepository
import ru.talrifen.cards.SaveDocumentUseCase
import ru.talrifen.cards.GibddPhotoPreloader
import ru.talrifen.cards.LoadPhotosUseCase
import ru.talrifen.cards.Logger
import ru.talrifen.cards.NetworkStatusProvider
import io.reactivex.Observable
import ru.talrifen.cards.GetPhotosResult
import ru.talrifen.cards.PreloadNotificationSettings
import ru.talrifen.cards.StatefulLoadPhotosUseCase
import io.reactivex.Scheduler
import ru.tinkoff.mcp.domain.common.NetworkStatus
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.violationphoto.photo.DownloadRequest
import ru.tinkoff.violationphoto.photo.Photo
import ru.tinkoff.violationphoto.photo.Priority

class LoadPhotosUseCaseImpl constructor(
        private val documentRepository: DocumentRepository,
        private val saveDocumentUseCase: SaveDocumentUseCase,
        private val violationPhotoController: GibddPhotoPreloader,
        private val networkStatusProvider: NetworkStatusProvider,
        threadScheduler: Scheduler,
        postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), LoadPhotosUseCase, StatefulLoadPhotosUseCase {

    /**
     * Replaced on each updateFine. Its replayed last value is what loadPhotos reads to decide
     * whether to start again.
     */
    @Volatile
    private var photoLoadingsSubject: BehaviorSubject<LoadPhotoState> = BehaviorSubject.create()
    /**
     * Not replaced by updateFine, so the last validation result outlives a change of fine.
     */
    private val validationSubject: BehaviorSubject<Validation> = BehaviorSubject.create()

    /**
     * Mutable per-fine state. fine is lateinit, so loadPhotos before updateFine or setState fails
     * when the fine is read.
     */
    class StateImpl : State {
        var selectedPhoto: Photo? = null
        var lastRequest: DownloadRequest? = null
        var enteredLicensePlate: String? = null
        lateinit var fine: Fine
    }

    override fun getState(): State = state

    override val enteredLicensePlate: String?
        get() = state.enteredLicensePlate

    override val enteredLicensePlateValidationSubject: Observable<Validation>
        get() = validationSubject

    /**
     * Replaced as a whole by updateFine and setState, never reset field by field.
     */
    @Volatile
    private var state: StateImpl = StateImpl()

    override fun selectPhoto(photo: Photo?) {
        state.selectedPhoto = photo
    }

    /**
     * Another fine's photos start anew: neither the last fine's photos, plate and load state nor
     * its subject's last value are this fine's.
     */
    override fun updateFine(fine: Fine) {
        state = StateImpl().also { it.fine = fine }
        photoLoadingsSubject = BehaviorSubject.create()
    }

    /** A fine's subscriptionId is its document's subscription's id, not the document's own id. */
    fun isWithoutDriverLicense(fine: Fine): Boolean {
        // Takes the repository's first emission, blocking until there is one. Returns true when
        // the fine has no subscription id or no driver's subscription matches it.
        return fine.subscriptionId == null
            || documentRepository.observeDocuments().blockingFirst().drivers.none { it.subscription?.persistentId == fine.subscriptionId }
    }

    override fun getPhotoLoadings(): Observable<LoadPhotoState> {
        return photoLoadingsSubject
    }

    override fun isLicensePlateValid(): Boolean {
        return AppUtils.j(state.enteredLicensePlate)
    }

    /**
     * A null state is ignored, and any State that is not a StateImpl fails the cast.
     */
    override fun setState(state: State?) {
        if (state != null)
            this.state = state as StateImpl
    }

    override fun enterLicensePlate(licensePlate: String) {
        var currentLicensePlate: String = licensePlate

        // Latin letters that look like Cyrillic ones are replaced with the Cyrillic letters
        val englishLetters = "ABEKMHOPCTYX"
        val russianLetters = "АВЕКМНОРСТУХ"
        // Replaces each of the 12 Latin letters with the Cyrillic one at the same index,
        // case-sensitively. For example "A123BC77" becomes "А123ВС77" in Cyrillic, while lowercase
        // letters are left as they are.
        for (i in 0..11) {
            currentLicensePlate = currentLicensePlate
                .replace(englishLetters[i], russianLetters[i], false)
        }

        // Validity is checked on the stored value, and Valid or Invalid is emitted on every call,
        // even when it repeats.
        state.enteredLicensePlate = AppUtils.normalize(currentLicensePlate)

        if (isLicensePlateValid())
            validationSubject.onNext(Validation.Valid)
        else
            validationSubject.onNext(Validation.Invalid)
    }

    override fun loadPhotos(isPhotoForFine: Boolean) {
        val last = photoLoadingsSubject.value
        // Reloads when nothing was emitted yet or the last load failed. It skips while in progress
        // or after a final result. After a wrong-plate result it reloads only once a plate is
        // entered that differs from the one last sent: with "А123ВС77" both entered and last
        // requested, it does nothing.
        val shouldReload = when (last) {
            null -> true
            is LoadPhotoState.GibddNotAvailable -> true
            is LoadPhotoState.FailedWithUnknownError -> true
            is LoadPhotoState.InProgress -> false
            is LoadPhotoState.NoPhoto -> false
            is LoadPhotoState.Success -> false
            is LoadPhotoState.GibddRequiresCorrectLicensePlate -> {
                (state.enteredLicensePlate != null)
                    && (state.lastRequest?.vehicleLicensePlate != state.enteredLicensePlate)
            }
        }

        if (!shouldReload) return

        // This fine's own: a load still running when another fine is opened reports to its fine only.
        val state = state
        val photoLoadingsSubject = photoLoadingsSubject
        val loadPhotos = Completable.fromAction(Action {
            // A fine that matches a driver license gets NoPhoto with no source, and no download is
            // attempted.
            if (!isWithoutDriverLicense(state.fine)) {
                photoLoadingsSubject.onNext(LoadPhotoState.NoPhoto(null))
                return@Action
            }

            var licensePlate = state.enteredLicensePlate

            // if user did not set license plate - use the one from db (if exists)
            if (licensePlate == null) {
                val vehicleAsset = findVehicleAsset(state.fine)
                licensePlate = vehicleAsset?.vehicleLicense?.licensePlate
            }

            val settings = PreloadNotificationSettings(true, state.fine.uin)
            val request = DownloadRequest(state.fine.originalUin,
                Priority.MEDIUM,
                licensePlate,
                settings.toMap())
            // Stored before downloading, so a later wrong-plate result can be compared against the
            // plate that was actually sent.
            state.lastRequest = request

            // InProgress is emitted only for photos not already downloaded, so stored photos go
            // straight to their result.
            if (!violationPhotoController.isDownloaded(request)) {
                val isDisconnected = networkStatusProvider.status() == NetworkStatus.DISCONNECTED

                // Offline: InProgress is shown first only when isPhotoForFine, and the failure
                // state then makes the next loadPhotos call retry.
                if (isDisconnected) {
                    if (isPhotoForFine) photoLoadingsSubject.onNext(LoadPhotoState.InProgress)
                    photoLoadingsSubject.onNext(
                        LoadPhotoState.FailedWithUnknownError(Exception(), null))
                    return@Action
                }

                photoLoadingsSubject.onNext(LoadPhotoState.InProgress)
            }

            // Runs synchronously on threadScheduler; the flag passed is true for unpaid fines.
            val result = violationPhotoController.requestDownload(request, !state.fine.isPaid)

            if (result is GetPhotosResult.Success) {
                val newLicensePlate = state.enteredLicensePlate
                val vehicleAsset = findVehicleAsset(state.fine)
                val oldLicensePlate = vehicleAsset?.vehicleLicense?.licensePlate
                val licensePlateUpdated =
                    newLicensePlate != null && oldLicensePlate != newLicensePlate

                // if license plate was updated - save to db
                if (licensePlateUpdated && vehicleAsset != null) {
                    try {
                        vehicleAsset.vehicleLicense.licensePlate = newLicensePlate
                        saveDocumentUseCase.addVehicleAsset(vehicleAsset)
                    } catch (e: Exception) {
                        Logger.log(LoadPhotosUseCaseImpl::class.java.name, "Unable to update vehicle license plate", e)
                    }
                }
            }

            photoLoadingsSubject.onNext(result.toLoadPhotoState())
        })
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)

        // An exception thrown inside the action also ends as FailedWithUnknownError on this fine's
        // subject, so it can be retried.
        val disposable = loadPhotos.subscribe({ }, { t -> photoLoadingsSubject.onNext(LoadPhotoState.FailedWithUnknownError(t, null)) })

        addDisposable(disposable)
    }

    /**
     * Maps each download result onto one state; GibddNotAvailable carries true when the fine is
     * unpaid.
     */
    fun GetPhotosResult.toLoadPhotoState(): LoadPhotoState {
        return when (this) {
            is GetPhotosResult.Failure ->
                LoadPhotoState.FailedWithUnknownError(error, source)
            is GetPhotosResult.NoPhotos ->
                LoadPhotoState.NoPhoto(source)
            is GetPhotosResult.GibddUnavailable ->
                LoadPhotoState.GibddNotAvailable(!state.fine.isPaid)
            is GetPhotosResult.Success ->
                LoadPhotoState.Success(photos, isFromStorage)
            is GetPhotosResult.WrongLicensePlate ->
                LoadPhotoState.GibddRequiresCorrectLicensePlate
        }
    }

    /**
     * Blocks on the repository's first emission. Returns the vehicle whose license subscription
     * matches the fine, or null when the fine has no subscription id or nothing matches.
     */
    fun findVehicleAsset(fine: Fine): VehicleAsset? {
        val subscriptionId = fine.subscriptionId

        if (subscriptionId != null) {
            return documentRepository.observeDocuments().blockingFirst().vehicles
                .firstOrNull { it.vehicleLicense.subscription?.persistentId == subscriptionId }
        }

        return null
    }

}
