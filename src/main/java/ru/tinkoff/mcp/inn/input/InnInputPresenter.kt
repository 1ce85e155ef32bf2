/*
 * Drives the INN entry screen through two use cases, which init registers as children of the base
 * presenter. On first attach it reads any previously found INN from the search use case, maps it
 * through InnSearchMapper and restores it into the input state and the view. Each text change goes
 * to inputInnUseCase.updateInn. The continue button takes the current input state once and runs it
 * through InnSearchFunction, sending the result to the save success or error handler. Work runs on
 * ioScheduler and results arrive on mainScheduler.
 */
package ru.tinkoff.mcp.inn.input

import moxy.InjectViewState
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.InnSearchFunction
import ru.talrifen.cards.InnSearchMapper
import ru.talrifen.cards.InnSearchUseCase
import ru.talrifen.cards.InnInputView
import ru.talrifen.cards.InputInnUseCase
import io.reactivex.Completable
import io.reactivex.Scheduler
import ru.talrifen.cards.AppUtils
import ru.tinkoff.mcp.domain.inn.StateImpl

@InjectViewState
class InnInputPresenter(
  val innSearchUseCase: InnSearchUseCase,
  private val inputInnUseCase: InputInnUseCase,
  private val ioScheduler: Scheduler,
  private val mainScheduler: Scheduler,
  deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<InnInputView>(deauthorizeUserUseCase) {

  init {
    children += KEY_INN_USE_CASE to innSearchUseCase
    children += KEY_INPUT_USE_CASE to inputInnUseCase
  }

  override fun applyFirstAttach(firstAttach: Boolean) {
    super.applyFirstAttach(firstAttach)

    // defaultIfEmpty turns an empty Maybe into an emission of EMPTY_INN, so the mapper and
    // onInnRestored still run when no INN was found.
    with(innSearchUseCase.foundInnMaybe()
      .defaultIfEmpty(EMPTY_INN)
      .map(InnSearchMapper(this))
      .subscribeOn(ioScheduler)
      .observeOn(mainScheduler)) {

      val vp = subscribe(::onInnRestored, ::showError)
      addToDisposables(vp)
    }
  }

  fun onInnInputChanged(number: String) {
    val vp = inputInnUseCase.updateInn(number)
      .subscribeOn(ioScheduler)
      .observeOn(mainScheduler)
      .subscribe()
    vp.addToDisposables(KEY_ENTER_INN)
  }

  override fun onDestroy() {
    AppUtils.releaseComponent(AppUtils.currentComponent())
    super.onDestroy()
  }

  fun continueButtonClicked() {
    // firstOrError reads the state once and fails if the observable completes without emitting.
    val vp = inputInnUseCase.stateObservable.firstOrError()
      .flatMapCompletable { InnSearchFunction<Any, Any>(this).apply(it) as Completable }
      .subscribeOn(ioScheduler)
      .observeOn(mainScheduler)
      .subscribe(::onInnSaveSuccess, ::onInnSaveError)
    vp.addToDisposables(KEY_SAVE_INN)
  }

  fun onInnRestored(inn: String) {
    // The state is written before dispatchInnChanged, so the dispatch happens after the restored
    // value is stored.
    with(inputInnUseCase.getState() as StateImpl) {
      enteredInn = inn
    }
    inputInnUseCase.dispatchInnChanged()

    with(viewState) {
      setSavedInn(inn)
    }
  }

  fun onInnSaveSuccess() {
    with(viewState) {
      setInnError(true)
      openInnCheckComplete()
    }
  }

  fun onInnSaveError(error: Throwable) {
    // A validation failure only updates the field's error flag, and every other error goes to the
    // shared showError.
    when (error) {
      is InnValidationException -> {
        viewState.setInnError(false)
      }
      else -> {
        showError(error)
      }
    }
  }

  class InnValidationException : RuntimeException()

  companion object {
    internal const val KEY_INN_USE_CASE = "inn_search_use_case"
    internal const val KEY_INPUT_USE_CASE = "inn_input_use_case"

    private const val KEY_ENTER_INN = "enter_inn"
    private const val KEY_SAVE_INN = "save_inn"
    private const val EMPTY_INN = ""
  }
}
