package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Scheduler

/**
 * Replaces the cards kept on the device with the user's external cards from the server.
 */
class SyncCardsInteractor(
    private val cardService: CardService,
    private val cardRepository: CardRepository,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), SyncCardsUseCase {

    /**
     * Volatile so a write from the thread running syncCards is seen by threads calling
     * setLastSyncTime.
     */
    @Volatile
    private var lastSyncTime: Long? = null

    override fun syncCards(): Completable = Completable.fromAction {
        cardRepository.saveCards(cardService.getExternalCards())
        // Reached only after saveCards returns, so a failed fetch or save keeps the previous time.
        lastSyncTime = System.currentTimeMillis()
    }

    override fun setLastSyncTime(time: Long?) {
        lastSyncTime = time
    }
}
