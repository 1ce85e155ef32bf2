/*
 * Persists a flag saying the go-abroad offer is completed and mirrors it in a serialized
 * BehaviorSubject. On first access the subject is seeded from preferences, defaulting to false.
 * markOfferCompleted writes true to preferences and then emits true, so observers and later
 * restarts both see the completed flag.
 */
package ru.tinkoff.mcp.domain.inn

import ru.talrifen.cards.BaseUseCase
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Completable
import ru.talrifen.cards.GoAbroadOfferUseCase
import ru.talrifen.cards.StatefulGoAbroadOfferUseCase
import ru.talrifen.cards.PreferencesRepository
import io.reactivex.Scheduler

class GoAbroadOfferUseCaseImpl(
        private val prefsRepository: PreferencesRepository,
        ioScheduler: Scheduler,
        mainScheduler: Scheduler
) : BaseUseCase(ioScheduler, mainScheduler), GoAbroadOfferUseCase, StatefulGoAbroadOfferUseCase {

  private companion object {
    private const val KEY_GO_ABROAD_OFFER_COMPLETED = "key_go_abroad_offer_complete"
  }

  /**
   * Lazy, so preferences are read only when the subject is first used; if that first use is
   * markOfferCompleted, the seed is already true.
   */
  val offerCompletedSubject = lazy {
    BehaviorSubject.createDefault(prefsRepository.getOrDefault(KEY_GO_ABROAD_OFFER_COMPLETED, false)).toSerialized()
  }

  override fun markOfferCompleted(): Completable = Completable.fromAction {
    prefsRepository.put(KEY_GO_ABROAD_OFFER_COMPLETED, true)
    offerCompletedSubject.value.onNext(true)
  }
}
