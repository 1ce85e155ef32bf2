/*
 * Orders items by their vehicleName, treating each item as a VehicleDocumentsUi.
 */
package ru.talrifen.cards

import java.util.Comparator

internal class BannerOrderComparator<T> : Comparator<T> {

    override fun compare(o: T, o1: T): Int {
        // Both casts throw ClassCastException for any other type, and compareValues ranks a null
        // name first.
        return compareValues(
            (o as VehicleDocumentsUi).vehicleName,
            (o1 as VehicleDocumentsUi).vehicleName
        )
    }
}
