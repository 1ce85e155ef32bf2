/*
 * Normalizes an entered document series-and-number string and publishes it with a validation
 * verdict. enterSeriesNumber, or its Completable wrapper, first runs updateSeriesNumber, which
 * stores the corrected text and whether the repository already holds a driver licence for it.
 * publishState then picks a ValidationType and emits it on states together with a changed flag.
 * Editing is allowed only while initialSeriesNumber is null, and restoreState swaps in a saved
 * StateImpl and republishes.
 */
package ru.tinkoff.mcp.domain.document.modification

import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseUseCase
import io.reactivex.subjects.BehaviorSubject
import ru.talrifen.cards.CodeFormatValidator
import io.reactivex.Completable
import ru.talrifen.cards.DocumentRepository
import ru.talrifen.cards.Logger
import io.reactivex.Observable
import io.reactivex.Scheduler
import ru.talrifen.cards.SeriesValidator
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.tisdk.utils.switchToNullIfEmpty

class InputSeriesNumberUseCaseImpl(
        private val documentRepository: DocumentRepository,
        ioScheduler: Scheduler,
        mainScheduler: Scheduler
) : BaseUseCase(ioScheduler, mainScheduler), SeriesValidator {

    /**
     * Serialized BehaviorSubjects accept onNext from any thread and replay the latest value to new
     * subscribers.
     */
    private val stateSubject = BehaviorSubject.create<SeriesValidator.SeriesBundle>().toSerialized()
    private val changedSubject = BehaviorSubject.create<Boolean>().toSerialized()

    val states: Observable<SeriesValidator.SeriesBundle> = stateSubject
    val changed: Observable<Boolean> = changedSubject

    /**
     * A null state changes nothing and publishes nothing; another State class throws
     * ClassCastException.
     */
    override fun restoreState(state: State?) {
        state ?: return
        state2 = state as StateImpl
        publishState(null)
    }

    /**
     * Synchronized so the repository lookup and the field writes from concurrent callers do not
     * interleave.
     */
    @Synchronized
    fun updateSeriesNumber(seriesNumber: String?) {
        // Throws IllegalStateException once an initial series number exists.
        check(isEditable)
        val normalizer = seriesNumber.switchToNullIfEmpty()
        // A null result skips both checks and stores null, leaving isDocumentExists as it was.
        val correctedSeriesNumber = if (normalizer != null) {
            // && short-circuits, so the repository is queried only for input matching
            // CodeFormatValidator, with the text before letter replacement.
            val matchesFormat = normalizer.let(CodeFormatValidator::matches)
            state2.isDocumentExists = matchesFormat && documentRepository.findDriverLicenseBySeries(normalizer) != null
            // Latin look-alike letters are replaced with their Cyrillic counterparts
            translations.entries.fold(normalizer) { acc, (latin, cyrillic) -> acc.replace(latin, cyrillic) }
                    .let(AppUtils::normalizeOrNull)
                    ?: normalizer
        } else normalizer
        state2.enteredSeriesNumber = correctedSeriesNumber
    }

    /**
     * Passes null so publishState derives the verdict itself; exceptions from the update propagate
     * to the caller.
     */
    fun enterSeriesNumber(seriesNumber: String?) {
        updateSeriesNumber(seriesNumber)
        publishState(null)
    }

    override fun saveState(): State = state2

    val isEditable: Boolean
        get() = state2.initialSeriesNumber == null

    /**
     * fromCallable reads isEditable at subscription time, emitting one value and completing.
     */
    override val observeEditable: Observable<Boolean>
        get() = Observable.fromCallable { this.isEditable }

    /**
     * doOnError only logs and prints; the error still reaches the subscriber.
     */
    override fun enterSeriesNumberAsync(seriesNumber: String): Completable {
        return Completable.fromAction { enterSeriesNumber(seriesNumber) }
                .doOnError { e: Throwable ->
                    Logger.log(this::class.java.name, e.message, e)
                    AppUtils.printStackTrace(e)
                }
    }

    /**
     * A non-null validationType is published as given; with null the verdict is derived from
     * state2.
     */
    fun publishState(validationType: SeriesValidator.ValidationType?) {
        val validationTypeInner1 = validationType ?: run {
            val isSeriesAssociatedWithAnotherUser = state2.isDocumentExists
            val seriesNumber = state2.enteredSeriesNumber
            // Only the length is checked, so any 10-character value that fails the format yields
            // DigitsValidation.
            val areDigitsEntered = seriesNumber?.length == 10
            val lengthValidation = SeriesValidator.ValidationType.LengthValidation

            // A format match wins: OptionalValidation if isDocumentExists, else
            // RequiredValidation; a 9-character non-matching value falls through to
            // LengthValidation.
            if (state2.enteredSeriesNumber.let(CodeFormatValidator::matches)) {
                if (isSeriesAssociatedWithAnotherUser) SeriesValidator.ValidationType.OptionalValidation
                else SeriesValidator.ValidationType.RequiredValidation
            } else if (areDigitsEntered) SeriesValidator.ValidationType.DigitsValidation
            else lengthValidation
        }
        stateSubject.onNext(SeriesValidator.SeriesBundle(state2.enteredSeriesNumber, validationTypeInner1))
        // With initialSeriesNumber null, any non-null entry emits true.
        changedSubject.onNext(state2.initialSeriesNumber != state2.enteredSeriesNumber)
    }

    @Volatile
    var state2 = StateImpl()

    class StateImpl : State {
        var enteredSeriesNumber: String? = null
        var initialSeriesNumber: String? = null
        // Written only by updateSeriesNumber from the repository lookup and read by publishState.
        var isDocumentExists: Boolean = false
    }

    companion object {
        /**
         * Only uppercase letters are keys, so lowercase Latin input passes through unchanged.
         */
        private val translations = mapOf('A' to 'А', 'B' to 'В', 'E' to 'Е', 'K' to 'К', 'M' to 'М', 'H' to 'Н',
                'O' to 'О', 'P' to 'Р', 'C' to 'С', 'T' to 'Т', 'Y' to 'У', 'X' to 'Х')
    }
}
