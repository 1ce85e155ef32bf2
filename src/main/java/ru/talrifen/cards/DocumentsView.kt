/*
 * Contract between a documents screen and its presenter, which calls these methods to move the
 * screen between loading, content, empty, error and success states; several BaseMvpView methods
 * are declared again here.
 */
package ru.talrifen.cards

interface DocumentsView : BaseMvpView {

    override fun showMessage(title: String?, message: String?)

    /**
     * Overload of showMessage that takes a visibility flag and an email instead of a title and
     * message.
     */
    fun showMessage(visible: Boolean, email: String)

    override fun hideProgress()

    override fun showProgress()

    fun showSubtitle(email: String?)

    fun hideSubtitle()

    fun showWarning()

    fun showAttachments(vehicles: List<VehicleIconInfo>)

    fun hideAttachments()

    fun showConfirm()

    fun hideConfirm()

    fun showLoader()

    fun showDocument(deliveryChannelsData: DeliveryChannelsData)

    fun setButtonEnabled(enabled: Boolean)

    fun showPaymentError()

    fun showTitle(phone: String?)

    fun showSuccess()

    fun showRetry()

    fun setRefreshing(refreshing: Boolean)

    fun showNetworkErrorMessage()

    fun hideWarning()

    fun showDetailsList(drivers: List<DriverLicenseUi>)

    fun openReAuthByEmailScreen()

    override fun showEmpty()

    fun showEmptyState()
}
