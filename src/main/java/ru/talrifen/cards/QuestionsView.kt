/*
 * Declares the questions list screen's calls. showNetworkErrorMessage and openReAuthByEmailScreen
 * have empty default bodies, so implementers may leave them out.
 */
package ru.talrifen.cards

interface QuestionsView : BaseMvpView {

    fun setProgressVisible(visible: Boolean)

    fun showItems(items: List<BaseListItem>)

    override fun showProgress()

    override fun hideProgress()

    override fun showMessage(title: String?, message: String?)

    fun showNetworkErrorMessage() {}

    fun openReAuthByEmailScreen() {}

    fun showRetry()

    override fun showEmpty()
}
