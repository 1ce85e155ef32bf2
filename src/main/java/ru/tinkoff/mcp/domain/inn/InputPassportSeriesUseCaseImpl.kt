/*
 * Validates the passport series-and-number and issue date, emitting both results together as a
 * PassportBundle. Every setter stores its input and re-runs validatePassport, which checks the
 * issue date against the birth date supplied by the PassportMarker and checks the series against a
 * regex from config. initialize must supply that marker before an issue date is validated, because
 * it is a lateinit property. notifyBirthDateChanged lets the owner re-run the check when the birth
 * date moves.
 */
package ru.tinkoff.mcp.domain.inn

import java.util.Date
import ru.talrifen.cards.BaseUseCase
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Completable
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.DateRangeValidator
import ru.talrifen.cards.InputPassportUseCase
import ru.talrifen.cards.PassportVerification.PassportBundle
import ru.talrifen.cards.PassportVerification.PassportMarker
import ru.talrifen.cards.PassportVerification.PassportValidation
import io.reactivex.Observable
import ru.talrifen.cards.RegexUtils
import io.reactivex.Scheduler
import ru.talrifen.cards.TextUtils
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.tisdk.subject.Passport

class InputPassportSeriesUseCaseImpl(
    private val configRepository: ConfigRepository,
    ioScheduler: Scheduler,
    mainScheduler: Scheduler
) : BaseUseCase(ioScheduler, mainScheduler), InputPassportUseCase {

  class StateImpl : State {
    var initialSeries: String? = null
    var initialIssueDate: String? = null
    var enteredSeriesAndNumber: String? = null
    var enteredIssueDate: String? = null
  }


  private var state = StateImpl()

  override fun getState(): State {
    return state
  }

  override fun setState(state: State?) {
    if (state != null) {
      this.state = state as StateImpl
    }
  }

  override fun setSeries(series: String): Completable = Completable.fromAction {
    // Whitespace is stripped before storing, so "12 34 567890" is stored as "1234567890".
    state.enteredSeriesAndNumber = removeWhitespace(series)
    validatePassport()
  }

  override fun setIssueDate(issueDateString: String): Completable = Completable.fromAction {
    state.enteredIssueDate = issueDateString
    validatePassport()
  }

  override val passportValidation: Observable<PassportBundle>
    get() = passportValidationSubject

  /**
   * Needed because the issue-date range depends on the birth date, which this class does not own.
   */
  override fun notifyBirthDateChanged(): Completable = Completable.fromAction {
    validatePassport()
  }

  override fun initialize(initialSeries: String?, initialIssueDate: String?, birthDateProvider: PassportMarker) {
    state.initialSeries = initialSeries
    state.initialIssueDate = initialIssueDate
    // Accessing birthDateProvider before this assignment throws
    // UninitializedPropertyAccessException, but only once an issue date has been entered.
    this.birthDateProvider = birthDateProvider

    validatePassport()
  }

  private val passportValidationSubject = BehaviorSubject.create<PassportBundle>().toSerialized()

  private lateinit var birthDateProvider: PassportMarker

  private fun validatePassport() {
    val dateFormat = "dd.MM.yyyy"

    // The issue date must lie between the entered birth date and today.
    state.enteredIssueDate?.let {
      // Waits for the marker's first birth-date bundle; when that bundle carries no date, the
      // issue date is marked invalid and left null.
      val birthDate = birthDateProvider.observeBirthDateValidation().blockingFirst().birthDate ?: return@let null to Validation.Invalid
      val dateRange = DateRangeValidator.birthDateRange(birthDate, Date())
      val dateChecker = DateRangeValidator(dateRange, dateFormat, Passport.Companion::validateDateIssue)

      val isValid = dateChecker.isValid(state.enteredIssueDate)
      return@let dateChecker.currentDate to Validation.fromBoolean(isValid)
    }.let {
      val issueDate = it?.first
      // When no issue date has been entered, the outer let receives null, so the issue date counts
      // as invalid and null.
      val isIssueDateValid = it?.second ?: Validation.Invalid

      val isSeriesAndNumberValid = RegexUtils.matches(
          state.enteredSeriesAndNumber ?: "",
          configRepository.validationConfig.passportSeriesValidator!!.regexp
      )

      // Emits on every call, even when nothing changed, so subscribers always hold the latest
      // combined result.
      passportValidationSubject.onNext(
          PassportBundle(
              Passport(issueDate, state.enteredSeriesAndNumber),
              PassportValidation(
                  Validation.fromBoolean(isSeriesAndNumberValid),
                  isIssueDateValid
              )
          )
      )
    }
  }

  /**
   * Removes every run of whitespace, including tabs and newlines.
   */
  fun removeWhitespace(s: String): String = TextUtils.regexReplace("\\s+", s, "")
}
