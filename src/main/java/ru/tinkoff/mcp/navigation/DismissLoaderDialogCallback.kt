/*
 * Callable that hides the view's progress indicator each time it is invoked.
 */
package ru.tinkoff.mcp.navigation

import ru.talrifen.cards.BaseMvpView

class DismissLoaderDialogCallback(private val view: BaseMvpView) : () -> Unit {

    override fun invoke() {
        view.hideProgress()
    }
}
