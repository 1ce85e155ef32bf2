/*
 * Single-method contract; loadImageNames may return null.
 */
package ru.talrifen.cards

interface VehicleImageNameRepository {

    fun loadImageNames(): CachedImageNames?
}
