package ru.talrifen.cards

interface QuestionsView : PaymentMvpView {

    fun setProgressVisible(visible: Boolean)

    fun showItems(items: List<BaseListItem>)

    override fun showProgress()

    override fun hideProgress()

    override fun showMessage(title: String?, message: String?)

    fun close2() {}

    fun showError5() {}

    fun showRetry()

    override fun showEmpty()
}
