/*
 * Orders items by descending priority value, because b is compared before a; any element that is
 * not a PreloadGibddPhotoRequest fails the cast.
 */
package ru.talrifen.cards

import kotlin.comparisons.compareValues
import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest

class PriorityComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (b as PreloadGibddPhotoRequest).priority.value,
        (a as PreloadGibddPhotoRequest).priority.value
    )
}
