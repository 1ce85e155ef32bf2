/*
 * Drives vehicle entry through a shared ChooseVehiclePropertiesUseCase. After the buying process
 * restores, whether or not the restore succeeds, it seeds the use case with any saved vehicle
 * properties and lets the view bind to it. Next saves a valid vehicle or shows an error. Later
 * edits only clear that error.
 */
package ru.tinkoff.tisdk.input.vehicle

import ru.tinkoff.tisdk.ChooseVehiclePropertiesUseCase
import ru.tinkoff.tisdk.common.ServiceLocator
import ru.tinkoff.tisdk.common.ui.mvp.BasePresenter

open class VehicleInputPresenter : BasePresenter<VehicleInputContract.View>
(VehicleInputContract.View::class.java),
        VehicleInputContract.Presenter {

    private var chooseVehiclePropertiesUseCase: ChooseVehiclePropertiesUseCase = ServiceLocator.instance().chooseChooseVehiclePropertiesUseCase

    private fun initView() {
        // Null when there is no quick quote data or no saved vehicle; the use case is then started
        // without a preset.
        val properties = buyingProcess.quickQuoteData?.vehicle?.properties
        chooseVehiclePropertiesUseCase.init(properties)
        // The view is bound between init and start, so the field has registered as listener and
        // subscribed to suggestions before start runs.
        view.initVehicleInput(chooseVehiclePropertiesUseCase)
        chooseVehiclePropertiesUseCase.start()
    }

    /**
     * Open so subclasses can choose another destination after a valid vehicle is saved.
     */
    open fun navigateForward() {
        view.closeWithSuccess()
    }

    override fun onBuyingProcessRestoreFailure(error: Throwable) {
        super.onBuyingProcessRestoreFailure(error)
        initView()
    }

    override fun onBuyingProcessRestoreSuccess() {
        super.onBuyingProcessRestoreSuccess()
        initView()
    }

    override fun onNextClick() {
        val vehicle = chooseVehiclePropertiesUseCase.getSelectedVehicle()
        if (buyingProcess.validateVehicle(vehicle)) {
            buyingProcess.updateVehicle(vehicle)
            navigateForward()
        } else {
            view.setShowInputError(true)
        }
    }

    override fun onVehicleChanged() {
        // This only ever hides the error, so an error appears only after Next is pressed with an
        // invalid vehicle.
        if (buyingProcess.validateVehicle(chooseVehiclePropertiesUseCase.getSelectedVehicle())) {
            view.setShowInputError(false)
        }
    }
}
