package ru.talrifen.cards

/**
 * Push notifications switch shown on the fines list.
 */
interface FineListChannelsUseCase {

    /**
     * Told when switching the channel starts, succeeds or fails.
     */
    var callback: BaseContract?

    var enableCallback: ChannelsEnableCallback?

    fun dispose()
}
