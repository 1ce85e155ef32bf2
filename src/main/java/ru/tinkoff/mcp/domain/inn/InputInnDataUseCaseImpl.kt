/*
 * Collects and validates the full name and birth date needed for an INN search, and forwards
 * passport input to a nested InputPassportUseCase. Each setter stores its raw text in state and
 * pushes a value-plus-Validation bundle to a BehaviorSubject. This use case also serves as the
 * PassportMarker that the passport use case reads the birth date from. Birth-date changes are
 * forwarded so that the passport issue date is checked again. getState and setState carry the
 * nested passport state along with this class's own fields.
 */
package ru.tinkoff.mcp.domain.inn

import java.util.Date
import ru.talrifen.cards.BaseUseCase
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Completable
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.DateRangeValidator
import ru.talrifen.cards.InputInnDataUseCase
import ru.talrifen.cards.InputInnDataUseCase.BirthDateBundle
import ru.talrifen.cards.InputInnDataUseCase.FullNameBundle
import ru.talrifen.cards.InputPassportUseCase
import ru.talrifen.cards.PassportVerification.PassportBundle
import ru.talrifen.cards.PassportVerification.PassportMarker
import io.reactivex.Observable
import ru.talrifen.cards.RegexUtils
import io.reactivex.Scheduler
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.Validation

class InputInnDataUseCaseImpl(
    internal val inputPassportUseCase: InputPassportUseCase,
    private val configRepository: ConfigRepository,
    ioScheduler: Scheduler,
    mainScheduler: Scheduler
) : BaseUseCase(ioScheduler, mainScheduler), InputInnDataUseCase, PassportMarker {

  class StateImpl : State {
    var enteredFullName: String? = null
    var enteredBirthDate: String? = null
    var inputPassportUseCaseState: State? = null
  }

  override fun getState(): State {
    // Takes a fresh snapshot of the nested state on every call, so the returned object carries the
    // current passport input.
    state.inputPassportUseCaseState = inputPassportUseCase.getState()
    return state
  }

  override fun setState(state: State?) {
    if (state != null) {
      this.state = state as StateImpl
      // Restores the nested use case first; only the full name is revalidated here, so the
      // birth-date subject keeps whatever it last emitted.
      inputPassportUseCase.setState(state.inputPassportUseCaseState)
      validateFullName()
    }
  }

  private var state = StateImpl()

  override fun observeBirthDateValidation(): Observable<BirthDateBundle> = birthDateValidation
  /**
   * Has no initial value, so subscribers receive nothing until setBirthDate has run once.
   */
  private val birthDateSubject = BehaviorSubject.create<BirthDateBundle>().toSerialized()
  private val birthDateValidation = birthDateSubject

  private val fullNameSubject = BehaviorSubject.create<FullNameBundle>().toSerialized()
  val fullNameValidation: Observable<FullNameBundle> = fullNameSubject

  override fun setBirthDate(birthDateString: String): Completable = Completable.fromAction {
    state.enteredBirthDate = birthDateString
    validateBirthDate()
  }
      .andThen(inputPassportUseCase.notifyBirthDateChanged())

  override fun setFullName(fullName: String): Completable = Completable.fromAction {
    state.enteredFullName = fullName
    validateFullName()
  }

  override fun setIssueDate(issueDateString: String) = inputPassportUseCase.setIssueDate(issueDateString)
  override fun setSeriesNumber(seriesNumber: String) = inputPassportUseCase.setSeries(seriesNumber)

  val passportValidation: Observable<PassportBundle> = inputPassportUseCase.passportValidation

  /**
   * Built at construction; the !! throws at that point if the config has no person-name validator.
   */
  private val fullNameRegex: RegexUtils = RegexUtils(configRepository.validationConfig.personNameValidator!!.regexp)

  internal fun validateBirthDate() {
    val dateFormat = "dd.MM.yyyy"

    // The valid range is the last hundred years counted from the moment of validation, with dates
    // parsed as dd.MM.yyyy.
    val dateRange = DateRangeValidator.lastHundredYears(Date())
    val dateChecker = DateRangeValidator(dateRange, dateFormat, null)

    val isValid = dateChecker.isValid(state.enteredBirthDate)
    birthDateSubject.onNext(BirthDateBundle(
        dateChecker.currentDate,
        Validation.fromBoolean(isValid)
    ))
  }

  internal fun validateFullName() {
    // A null name counts as invalid, and the pattern must match the whole string rather than a
    // part of it.
    val isValid = state.enteredFullName?.let { fullNameRegex.pattern.matcher(it).matches() } ?: false
    fullNameSubject.onNext(FullNameBundle(
        state.enteredFullName,
        Validation.fromBoolean(isValid)
    ))
  }
}
