/*
 * Declares the vehicle edit screen's view calls and uses Moxy strategy annotations to say how each
 * is kept for replay when the screen reattaches.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * This class-level strategy covers every method without its own annotation, such as
 * showInsuranceReminderMonth, showDriver and showVehicle, so their latest call is kept and
 * replayed.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface EditVehicleAssetView : BaseVehicleView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showInsuranceReminderMenu()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openInsuranceReminder()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showVehicleEditor()

    fun showInsuranceReminderMonth(month: Int?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDriverLicenseEditor()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openDriverLicenseEditor()

    fun showDriver(driver: DriverLicenseUi?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDrivers(drivers: List<DriverLicenseUi>, validate: Boolean, editable: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDeleteConfirmation()

    /**
     * The shared vehicle_mode tag makes showBike and showCar replace each other, so only the last
     * mode is replayed.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "vehicle_mode")
    fun showBike()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "vehicle_mode")
    fun showCar()

    fun showVehicle(vehicle: VehicleDisplayModel)
}
