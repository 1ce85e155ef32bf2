/*
 * Tells Moxy how to fill EulaActivity's presenter field. Its one field entry creates the presenter
 * through the activity's provideEulaPresenter and assigns it to the field under the name
 * presenter.
 */
package ru.tinkoff.mcp.eula

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `EulaActivity$$PresentersBinder` : PresenterBinder<EulaActivity>() {
    override fun getPresenterFields(): List<PresenterField<in EulaActivity>> {
        val list = ArrayList<PresenterField<in EulaActivity>>(1)
        list.add(EulaPresenterField())
        return list
    }

    inner class EulaPresenterField : PresenterField<EulaActivity>("presenter", null, EulaPresenter::class.java) {
        override fun bind(target: EulaActivity, presenter: MvpPresenter<*>) {
            val t = target
            // The cast throws ClassCastException if Moxy hands over any other presenter type.
            t.presenter = presenter as EulaPresenter
        }

        override fun providePresenter(target: EulaActivity): MvpPresenter<*> {
            val t = target
            return t.provideEulaPresenter()
        }
    }
}
