package ru.talrifen.cards

class LoadingResetConsumer<T>(val presenter: BasePayPresenter) : ThrowableConsumer<T> {
  override fun accept(disposable: T) {
    // The value must be a vp1, or the cast throws; after that it is unused and only hides the
    // save-card option.
    disposable as vp1
    (presenter.viewState as SaveCardOptionView).showSaveCardOption(false)
  }
}
