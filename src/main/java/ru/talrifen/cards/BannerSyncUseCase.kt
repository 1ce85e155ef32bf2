/*
 * Starts a banner sync whose completion or failure arrives through the returned Completable.
 */
package ru.talrifen.cards

import io.reactivex.Completable

/**
 * Has a single method, syncBannersAsync, which returns an RxJava Completable.
 */
interface BannerSyncUseCase {

    fun syncBannersAsync(): Completable
}
