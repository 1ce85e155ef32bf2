/*
 * Presenter for the bailiff info screen. On the first attach it reads the current fine from the
 * use case and sends its UIN, debtor name and proceeding number and date to the view state. Each
 * block is shown or hidden depending on whether its data is present.
 */
package ru.tinkoff.mcp.fine.details.bailiff

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import moxy.InjectViewState

import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.DateFormatter
import ru.talrifen.cards.ErrorReporter
import ru.talrifen.cards.Logger
import ru.talrifen.cards.BailiffInfoView
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.StatefulFineDetailsUseCase
import ru.tinkoff.mcp.domain.fine.FineDetailsUseCaseImpl

@InjectViewState
class BailiffInfoPresenter(
        private val fineDetailsUseCase: StatefulFineDetailsUseCase,
        private val errorReporter: ErrorReporter,
        deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<BailiffInfoView>(deauthorizeUserUseCase) {

    init {
        // Registers the use case under this key in the base presenter's children map.
        children["fine_details_use_case"] = fineDetailsUseCase
    }

    override fun applyFirstAttach(firstAttach: Boolean) {
        super.applyFirstAttach(firstAttach)
        // Commands are sent only on the first attach; Moxy's view state replays them to views that
        // attach later.
        if (firstAttach) {
            // The cast throws ClassCastException if another StatefulFineDetailsUseCase
            // implementation is injected.
            val fine = (fineDetailsUseCase as FineDetailsUseCaseImpl).fine
            // A fine without bailiff info fails here, so this screen must only be opened for fines
            // that have it.
            val info = fine.bailiffInfo ?: throw IllegalArgumentException("Bailiff info can't be null here")

            viewState.showTitle(fine.uin)

            val nameDebtor = info.bailiffDebtorFullName
            // A null or empty name hides both the name and its label.
            if (nameDebtor.isNullOrEmpty()) {
                viewState.setProgressVisible(false)
                viewState.setButtonEnabled(false)
            } else {
                viewState.setProgressVisible(true)
                viewState.setButtonEnabled(true)
                viewState.showMessage(nameDebtor)
            }

            val proceedingNumber = info.bailiffProceedingsNumber
            val proceedingDateInMillis = info.bailiffProceedingsRiseDate
            // Without a date the whole proceeding block is hidden, even when a number exists.
            if (proceedingDateInMillis != null) {
                try {
                    val proceedingDateCalendar = Calendar.getInstance()
                    // The epoch milliseconds are read in the device's default time zone and shown
                    // as day.month.year.
                    proceedingDateCalendar.timeInMillis = proceedingDateInMillis
                    val proceedingDate = DateFormatter.format(
                            proceedingDateCalendar.time,
                            SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                    )
                    viewState.setContentVisible(true)
                    viewState.setInputEnabled(true)
                    viewState.showDialog(
                            proceedingNumber ?: "",
                            proceedingDate
                    )
                } catch (e: ParseException) {
                    // If formatting throws ParseException, the block is hidden, the error is
                    // logged and it is reported.
                    viewState.setContentVisible(false)
                    viewState.setInputEnabled(false)
                    Logger.error(BailiffInfoPresenter::class.java.name, e.message, e)
                    errorReporter.report(e)
                }

            } else {
                viewState.setContentVisible(false)
                viewState.setInputEnabled(false)
            }
        }
    }
}
