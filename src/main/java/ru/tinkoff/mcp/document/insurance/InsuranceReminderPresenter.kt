/*
 * Drives the insurance reminder screen from two use cases: the modification use case passed to the
 * constructor and the input reminder use case taken from it. On first attach it installs two inner
 * listeners as that use case's view and secondaryView. These listeners forward each callback to
 * the view state, and the stored month and day are then replayed. The activity feeds typed day
 * text through setDayText and sets the graph release flag before the presenter is ready.
 */
package ru.tinkoff.mcp.document.insurance

import moxy.InjectViewState
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.InputInsuranceReminderUseCase
import ru.talrifen.cards.InputInsuranceReminderView
import ru.talrifen.cards.InsuranceReminderView
import ru.talrifen.cards.ModificationDocumentUseCase
import ru.talrifen.cards.MonthPickerView
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.tinkoff.mcp.domain.document.modification.InputInsuranceReminderUseCaseImpl
import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl

@InjectViewState
class InsuranceReminderPresenter(
    internal val modificationDocumentUseCase: ModificationDocumentUseCase,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<InsuranceReminderView>(deauthorizeUserUseCase) {

    internal val inputInsuranceReminderUseCase: InputInsuranceReminderUseCase

    init {
        // Registered under a fixed key in the base class's children map; the cast below throws
        // unless the use case is the Impl class.
        children["modification_doc_use_case"] = modificationDocumentUseCase

        inputInsuranceReminderUseCase = (modificationDocumentUseCase as ModificationDocumentUseCaseImpl)
            .inputInsuranceReminderUseCase
    }

    internal var shouldReleaseGraphOnClose = true

    override fun applyFirstAttach(fwd: Boolean) {
        super.applyFirstAttach(fwd)

        val useCase = inputInsuranceReminderUseCase as InputInsuranceReminderUseCaseImpl
        useCase.view = DayListener()
        useCase.secondaryView = CloseListener()

        // Push the already stored month and day to the view
        if (fwd) {
            val selectedMonth = useCase.getSelectedMonth()
            val selectedDay = useCase.getSelectedDay()
            val dateSelectionValid = useCase.isDateSelectionValid()

            useCase.view?.setAddRemindEnabled(dateSelectionValid)

            // With no month, the list opens without animation. With a month but no day, the month
            // is selected and the list hides with animation. With both, the month is selected and
            // the day is filled in.
            if (selectedMonth == null) {
                if (useCase.secondaryView != null) {
                    viewState.setMonthsVisible(true, false)
                }
            } else {
                useCase.view?.onMonthSelected(selectedMonth)
                if (selectedDay == null) {
                    useCase.secondaryView?.onMonthsHidden()
                } else {
                    useCase.view?.setReminderDay(selectedDay)
                }
            }
        }
    }

    /**
     * toIntOrNull turns "7" into 7, and "" or "7a" into null, which selectDay then receives.
     */
    fun setDayText(text: String) {
        (inputInsuranceReminderUseCase as InputInsuranceReminderUseCaseImpl).selectDay(text.toIntOrNull())
    }

    override fun onPresenterReady() {
        // The activity sets this flag from its launch intent, with true as the default.
        if (shouldReleaseGraphOnClose) {
            AppUtils.releaseGraph(AppUtils.graph())
        }
    }

    private inner class DayListener : InputInsuranceReminderView {
        override fun onMonthSelected(month: Int) {
            viewState.onMonthSelected(month)
        }

        override fun setReminderDay(day: Int?) {
            viewState.setReminderDay(day)
        }

        override fun setAddRemindEnabled(enabled: Boolean) {
            viewState.setAddRemindEnabled(enabled)
        }
    }

    private inner class CloseListener : MonthPickerView {
        override fun onMonthsHidden() {
            viewState.setMonthsVisible(false, true)
        }
    }
}
