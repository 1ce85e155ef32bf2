/*
 * The read side of the delivery channel settings: a stream of full snapshots, an any-channel
 * check, and three per-channel flags addressed by number.
 */
package ru.talrifen.cards

import io.reactivex.Observable
import io.reactivex.Single

interface DeliveryInfoUseCase {

    fun observeDeliveryInfo(): Observable<DeliveryChannelsData>

    fun isAtLeastOneChannelEnabled(): Single<Boolean>

    fun isChannelOneEnabled(): Boolean

    fun isChannelTwoEnabled(): Boolean

    fun isChannelThreeEnabled(): Boolean
}
