/*
 * Exposes one query, needShow, whose Boolean answer arrives asynchronously as a Single.
 */
package ru.talrifen.cards

import io.reactivex.Single

interface SnowFlakesUseCase {

    fun needShow(): Single<Boolean>
}
