/*
 * Generic base for input presenters that adds nothing to BasePresenter.
 */
package ru.tinkoff.tisdk.input

import ru.tinkoff.tisdk.common.ui.mvp.BasePresenter

abstract class InputPresenter<V : InputContract.View>(viewClass: Class<V>) : BasePresenter<V>(viewClass), InputContract.Presenter<V> {

}
