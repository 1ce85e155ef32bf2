package ru.talrifen.cards

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class LoadingResetConsumer<T>(val presenter: BasePayPresenter<*>) : Consumer<T> {
  override fun accept(disposable: T) {
    // The value must be a Disposable, or the cast throws; after that it is unused and only hides the
    // save-card option.
    disposable as Disposable
    presenter.viewState.showSaveCardOption(false)
  }
}
