/*
 * Pairs the CASCO screen and its presenter: the view shows data, the result and errors, and the
 * presenter takes requests, retries and the created form.
 */
package ru.tinkoff.tisdk.casco

import ru.tinkoff.tisdk.common.ui.mvp.FormPresenter
import ru.tinkoff.tisdk.common.ui.mvp.FormView

class Contract {

    interface View : FormView {
        fun updateFormData(data: CascoData)

        fun goToResult(data: CascoData)

        fun showError(error: Throwable, data: CascoData)
    }

    interface Presenter : FormPresenter<View> {
        fun addSavedData(cascoData: CascoData)

        fun cascoRequest(data: CascoData)

        fun continueCascoRequest()

        fun onFormCreated()
    }
}
