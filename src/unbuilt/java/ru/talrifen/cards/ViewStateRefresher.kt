package ru.talrifen.cards

class ViewStateRefresher<T>(private val presenter: VehicleColorLoader) : Consumer<Any> {
    override fun accept(d: Any?) {
        (presenter.presenter.getViewState() as VehicleColorView).showProgress()
    }
}
