/*
 * Comparator that ranks documents by fine count, using the shortcuts factory's matching against
 * the input's fines.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset

/**
 * Puts the documents with more matching fines first; kind 0 compares vehicles, 1 driver licences.
 */
class ShortcutOrderComparator(
    private val kind: Int,
    private val factory: ShortcutsFactory,
    private val input: ShortcutsFactory.ShortcutInput
) : Comparator<Any> {

    /**
     * Second minus first gives descending order: 3 fines for second and 1 for first returns 2, so
     * second sorts ahead.
     */
    override fun compare(first: Any, second: Any): Int = countFines(second) - countFines(first)

    private fun countFines(document: Any): Int {
        // Kinds other than 0 cast to DriverLicense, and a wrong class throws ClassCastException; a
        // null subscription becomes an empty list.
        val subscription = if (kind == 0) (document as VehicleAsset).vehicleLicense.subscription else (document as DriverLicense).subscription
        return factory.countMatchingFines(listOfNotNull(subscription), input.fines)
    }
}
