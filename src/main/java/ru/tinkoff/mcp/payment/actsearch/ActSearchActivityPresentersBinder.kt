/*
 * Moxy presenter binder for ActSearchActivity. It declares one presenter field named "presenter"
 * with no tag, creates that presenter through the activity's providePresenter, and bind assigns it
 * to the activity's presenter property.
 */
package ru.tinkoff.mcp.payment.actsearch

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ActSearchActivity$$PresentersBinder` : PresenterBinder<ActSearchActivity>() {

  override fun getPresenterFields(): MutableList<PresenterField<in ActSearchActivity>> {
    val list = ArrayList<PresenterField<in ActSearchActivity>>(1)
    list += PresenterBinding()
    return list
  }

  inner class PresenterBinding : PresenterField<ActSearchActivity>(
      "presenter",
      null,
      ActSearchPresenter::class.java
  ) {

    override fun bind(view: ActSearchActivity, presenter: MvpPresenter<*>) {
      view.presenter = presenter as ActSearchPresenter
    }

    override fun providePresenter(view: ActSearchActivity): MvpPresenter<*> {
      return view.providePresenter()
    }
  }
}
