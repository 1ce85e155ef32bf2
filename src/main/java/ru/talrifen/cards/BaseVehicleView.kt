/*
 * Moxy view for the vehicle screen, whose commands by default keep their latest call for replay.
 * The select-car, edit-car and edit-bike actions share the tag vehicle_action, so only the last of
 * those three is kept and replayed. Opening a picker and finishing are one-shot, so reattaching
 * the view does not reopen a picker or finish again.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface BaseVehicleView : AuthorizationView, VehiclePickerView {

    fun showText(title: String)

    fun setTitleVisible(visible: Boolean)

    fun setImageVisible(visible: Boolean)

    fun showIcon(image: Drawable)

    /**
     * Shares its tag with the next two commands; a later call to either of them removes this one
     * from the replayed state.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "vehicle_action")
    fun showSelectCarAction()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "vehicle_action")
    fun showEditCarAction()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "vehicle_action")
    fun showEditBikeAction()

    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun openCarPicker()

    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun openBikePicker()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishWithSuccess()
}
