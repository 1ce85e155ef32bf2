/*
 * Wipes locally stored user state in a fixed order: documents, cards, delivery subscriptions,
 * violation photos, session, unconfirmed contacts and saved name fields. It then reports to the
 * view through the presenter's UI handler. Dependencies are injected as lateinit properties after
 * construction rather than through the constructor. ViewStateRunnable carries the
 * phone-confirmation answer, read early in the sequence, over to the UI thread, where it chooses
 * between progress and error.
 */
package ru.talrifen.cards

import io.reactivex.Scheduler
import ru.tinkoff.violationphoto.photo.storage.FileBasedPhotoRepository

class DeauthorizeUserUseCaseImpl(
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), DeauthorizeUserUseCase {
    /**
     * Every lateinit dependency must be assigned before clearUserData runs. Reading an unassigned
     * one throws UninitializedPropertyAccessException partway through the clear, after the earlier
     * steps have already run.
     */
    lateinit var cardRepository: CardStore

    lateinit var documentRepository: DocumentRepository

    lateinit var deliveryChannelsRepository: DeliveryChannelStore

    lateinit var securityUseCase: StatefulSecurityUseCase

    lateinit var personalInfoUseCase: PersonalInfoUseCase

    lateinit var violationPhotoController: GibddPhotoPreloader

    lateinit var paymentRepository: FinePaymentRepository

    /**
     * When this is null the clear still runs, but no view update is posted.
     */
    var viewPresenter: PresenterHolder? = null

    /**
     * Synchronized so two clears cannot interleave their steps.
     */
    override fun clearUserData() {
        synchronized(this) {
            documentRepository.deleteAllDocuments()
            // Read before contacts and the session are cleared, since the later steps may change
            // this answer.
            val showProgress = personalInfoUseCase.canConfirmPhone()
            cardRepository.clearCards()
            deliveryChannelsRepository.setSmsSubscription(false)
            deliveryChannelsRepository.setEmailSubscription(false)
            documentRepository.resetSubscriberIdentified()
            // Photo deletion swallows its own errors so logout still runs.
            deletePhotos()
            (securityUseCase as SessionManager).logout()
            personalInfoUseCase.clearUnconfirmedContacts()
            paymentRepository.prefsRepository.run {
                remove("first_name")
                remove("last_name")
                remove("patronymic")
            }
            // The view is updated on the UI thread, and only when a view presenter is attached.
            viewPresenter?.run { uiHandler.post(ViewStateRunnable(this, showProgress)) }
        }
    }

    /**
     * Empties the preload queue before removing folders, then deletes every subdirectory of the
     * photo directory but not the directory itself.
     */
    private fun deletePhotos() {
        try {
            val photosUseCase = violationPhotoController.impl.deletePhotosUseCase
            photosUseCase.modifyGibddPhotoPreloadingQueueUseCase.clearQueue()
            // The cast sits inside the try, so a repository of another type is logged and skipped
            // instead of aborting the logout.
            val photoRepository = photosUseCase.photoRepository as FileBasedPhotoRepository
            val localDir = photoRepository.violationPhotoDir
            photoRepository.listSubdirectories(localDir).forEach { it.deleteRecursively() }
        } catch (ex: Throwable) {
            Logger.error(DeauthorizeUserUseCaseImpl::class.java.name, "Failed to deletePhotos all photos", ex)
        }
    }

    class ViewStateRunnable(
        private val viewPresenter: PresenterHolder,
        private val showProgress: Boolean
    ) : Runnable {
        /**
         * Shows progress when phone confirmation was possible, otherwise the error state.
         */
        override fun run() {
            if (showProgress) {
                viewPresenter.source.viewState.showProgress()
            } else {
                viewPresenter.source.viewState.showError()
            }
        }
    }
}
