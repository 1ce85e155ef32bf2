/*
 * An RxJava consumer that ignores each emitted value and shows progress on the view state.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class ViewStateRefresher<T>(private val presenter: VehicleColorLoader) : Consumer<Any> {
    /**
     * The cast throws ClassCastException unless the view state is an EditDriverLicenseView.
     */
    override fun accept(d: Any?) {
        (presenter.presenter.getViewState() as EditDriverLicenseView).showProgress()
    }
}
