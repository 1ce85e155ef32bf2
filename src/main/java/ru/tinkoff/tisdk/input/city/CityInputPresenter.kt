/*
 * Keeps the chosen city and runs the city screen through buyingProcess. Queries go out through
 * buyingProcess, and results come back through a listener that is registered only while a view is
 * attached. Next saves a valid city before closing the screen.
 */
package ru.tinkoff.tisdk.input.city

import ru.talrifen.cards.Logger
import ru.tinkoff.tisdk.QueryCityListener
import ru.tinkoff.tisdk.address.Address
import ru.tinkoff.tisdk.common.ui.mvp.BasePresenter

class CityInputPresenter : BasePresenter<CityInputContract.View>(CityInputContract.View::class.java), CityInputContract.Presenter {
    private var city: Address? = null

    override fun onQueryChanged(query: String) {
        buyingProcess.queryCity(query)
    }

    override fun onCityChanged(city: Address?) {
        this.city = city
        // A valid choice clears any error shown. An invalid one leaves the error state as it was.
        if (buyingProcess.validateCity(city)) {
            view.setShowInputError(false)
        }
        view.updateCity(city)
    }

    override fun onNextClick() {
        if (buyingProcess.validateCity(city)) {
            buyingProcess.updateInsurerCity(city!!)

            view.closeWithSuccess()
        } else view.setShowInputError(true)
    }

    override fun onBuyingProcessRestoreSuccess() {
        super.onBuyingProcessRestoreSuccess()

        val quickQuoteData = buyingProcess.quickQuoteData
        // After a restore, the field shows the city already stored in the quick quote data, or is
        // cleared if there is none.
        city = quickQuoteData?.city

        view.updateCity(city)
    }

    override fun onAttachView(view: CityInputContract.View) {
        super.onAttachView(view)

        buyingProcess.queryCityListener = object : QueryCityListener {
            override fun onSuccess(suggests: List<Address>) {
                view.showSuggestions(suggests)
            }

            override fun onError(error: Throwable) {
                Logger.debug.log(error, "Unable to query city")
            }

            override fun onStart() {
            }

        }
    }

    override fun onDetachView() {
        super.onDetachView()

        // Removing the listener stops results that arrive after detach from reaching the view it
        // captured.
        buyingProcess.queryCityListener = null
    }
}
