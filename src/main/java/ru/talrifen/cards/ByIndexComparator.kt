/*
 * Orders objects by persistentId: index 0 casts both arguments to VehicleAsset, and any other
 * index casts them to Document. An argument of another type throws ClassCastException.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.Document
import ru.tinkoff.mcp.domain.document.VehicleAsset

class ByIndexComparator(private val index: Int) : Comparator<Any> {

    override fun compare(a: Any, b: Any): Int = when (index) {
        0 -> compareValues((a as VehicleAsset).persistentId, (b as VehicleAsset).persistentId)
        else -> compareValues((a as Document).persistentId, (b as Document).persistentId)
    }
}
