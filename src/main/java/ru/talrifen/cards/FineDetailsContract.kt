package ru.talrifen.cards

/**
 * Contract of the screen that a payment offer is processed for; the offer actions do nothing
 * unless the screen overrides them.
 */
interface FineDetailsContract : BaseContract {

    fun closeScreen() {}

    fun openAbroadUrl(url: String) {}

    fun setProgressVisible(visible: Boolean) {}

    fun openDriveCardUrl(url: String) {}
}
