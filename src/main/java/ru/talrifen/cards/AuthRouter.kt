package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The fines list banner: the current one, and marking it opened or closed.
 */
interface AuthRouter : StatefulComponent {

    fun initialize(documents: Documents): Completable

    fun currentBanner(): Observable<Optional<FinesListBanner>>

    fun markBannerOpened(): Completable

    fun closeBanner(): Completable
}
