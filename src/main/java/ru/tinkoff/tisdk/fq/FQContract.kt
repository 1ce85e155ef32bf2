/*
 * Declares the full quote screen and its presenter. The view takes quick and full quote data,
 * shows the diagnostic card need and validates the forms. The presenter checks that need, takes
 * form updates and hears when all data is filled.
 */
package ru.tinkoff.tisdk.fq

import java.util.Date
import ru.tinkoff.tisdk.FullQuoteData
import ru.tinkoff.tisdk.QuickQuoteData
import ru.tinkoff.tisdk.common.ui.mvp.FormPresenter
import ru.tinkoff.tisdk.common.ui.mvp.FormView
import ru.tinkoff.tisdk.vehicle.VehicleDocument

class FQContract {

    interface View : FormView {
        fun setQuickQuoteData(quickQuoteData: QuickQuoteData)

        fun updateFormData(data: FullQuoteData)

        fun getData(): FullQuoteData?

        fun setDiagnosticCardNeed(need: Boolean)

        /**
         * Returns whether the forms up to the current step are valid.
         */
        fun invalidateForm(simplifiedValidation: Boolean): Boolean

        fun goToResultScreen()
    }

    interface Presenter : FormPresenter<View> {
        fun checkDiagnosticCardNeed(effectiveDate: Date, vehicleDocument: VehicleDocument)

        fun formValueUpdated(newFullQuoteData: FullQuoteData?)

        fun onDiagnosticCardCheckCancelled()

        fun onAllDataIsFilled()
    }
}
