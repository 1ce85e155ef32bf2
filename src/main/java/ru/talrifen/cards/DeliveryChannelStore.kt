/*
 * Declares storage for per-channel subscription flags (email, SMS, push), a combined subscribed
 * check, selected and available channel sets, and an RxJava stream of channel updates.
 */
package ru.talrifen.cards

import io.reactivex.Observable
import ru.tinkoff.mcp.domain.document.DeliveryChannel

interface DeliveryChannelStore {

    fun getSelectedChannels(): Set<DeliveryChannel>

    fun setEmailSubscription(value: Boolean)

    fun setSmsSubscription(value: Boolean)

    fun setPushSubscription(value: Boolean)

    fun isEmailSubscribed(): Boolean

    fun isSmsSubscribed(): Boolean

    fun isPushSubscribed(): Boolean

    fun isSubscribed(): Boolean

    fun getChannelUpdates(): Observable<UpdatedChannel>

    fun getAvailableChannels(): Set<DeliveryChannel>

    fun excludeSmsChannel(channels: Set<DeliveryChannel>): Set<DeliveryChannel>
}
