/*
 * Declares loading delivery options once as a Single and channel updates as an Observable, plus
 * synchronous per-channel enabled checks.
 */
package ru.talrifen.cards

import io.reactivex.Observable
import io.reactivex.Single

interface DeliveryChannelsInteractor {

    fun loadDeliveryOptions(): Single<DeliveryChannelsData>

    fun loadDeliveryChannels(): Observable<UpdatedChannel>

    fun checkAnyChannelEnabled(): Single<Boolean>

    fun isEmailChannelEnabled(): Boolean

    fun isPushChannelEnabled(): Boolean

    fun isSmsChannelEnabled(): Boolean
}
