/*
 * Looks up an INN through the search service and keeps the latest result in replaceable in-memory
 * state. A separately saved INN lives in preferences and is mirrored by a lazily seeded subject.
 * searchInn stores the found value, foundInnMaybe reads it back, and saveInn persists a chosen
 * value and pushes it to savedInnObservable subscribers.
 */
package ru.tinkoff.mcp.domain.inn

import java.util.Date
import ru.talrifen.cards.BaseUseCase
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Completable
import ru.talrifen.cards.InnSearchService
import ru.talrifen.cards.InnSearchUseCase
import ru.talrifen.cards.Logger
import io.reactivex.Observable
import ru.talrifen.cards.PreferencesRepository
import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.Single
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.tisdk.subject.Passport

class InnSearchUseCaseImpl(
    private val innSearchService: InnSearchService,
    private val prefsRepository: PreferencesRepository,
    ioScheduler: Scheduler,
    mainScheduler: Scheduler
) : BaseUseCase(ioScheduler, mainScheduler), InnSearchUseCase {

  private companion object {
    private const val KEY_FOUND_INN = "found_inn"
  }

  class StateImpl : State {
    var foundInn: String? = null
  }

  @Volatile
  private var state: StateImpl = StateImpl()
  override fun getState(): State = state
  override fun setState(state: State?) {
    // A null argument is ignored; any State other than StateImpl fails the cast with
    // ClassCastException.
    if (state != null) this.state = state as StateImpl
  }

  override fun clearFoundInn(): Completable = Completable.fromAction {
    state.foundInn = null
  }

  private val savedInnSubject = lazy {
    // When nothing has been saved yet, the seed is the default passed to getOrDefault.
    BehaviorSubject.createDefault(prefsRepository.getOrDefault(KEY_FOUND_INN, "")).toSerialized()
  }
  override fun savedInnObservable(): Observable<String> = savedInnSubject.value

  /**
   * Completes empty, with no error, while no INN has been found or after clearFoundInn.
   */
  override fun foundInnMaybe(): Maybe<String> = Maybe.fromCallable { state.foundInn }

  override fun searchInn(name: Name, birthDate: Date, passport: Passport): Single<String> {
    return Single.fromCallable {
      val foundInn = innSearchService.searchInn(name, birthDate, passport)
      // State is updated only when the service returns; a thrown error skips this line, is logged
      // below and still reaches the subscriber.
      state.foundInn = foundInn
      return@fromCallable foundInn
    }.doOnError { Logger.error(this.javaClass.simpleName, "Unable to find an INN", it) }
  }

  override fun saveInn(inn: String): Completable = Completable.fromAction {
    prefsRepository.put(KEY_FOUND_INN, inn)
    savedInnSubject.value.onNext(inn)
  }
}
