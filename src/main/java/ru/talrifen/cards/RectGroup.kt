/*
 * Groups rounded rectangles under a name with a static flag, and gives the group value equality,
 * hashing and a readable string.
 */
package ru.talrifen.cards

import ru.talrifen.cards.ORect as RoundedRect

class RectGroup(
    val name: String,
    val items: List<RoundedRect>,
    val isStatic: Boolean
) {
    /**
     * Wraps a single rectangle in a one-element list.
     */
    constructor(
        name: String,
        item: RoundedRect,
        isStatic: Boolean
    ) : this(name, listOf(item), isStatic)

    /**
     * Equal only to an object of the exact same class with the same name, the same items in the
     * same order and the same flag.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val group = o as RectGroup

        //noinspection SimplifiableIfStatement
        return if (name != group.name) false else items == group.items && isStatic == group.isStatic
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + if (isStatic) 1 else 0
        return result
    }

    override fun toString(): String {
        return "ORectGroup(name=$name, items=$items, isStatic=$isStatic)"
    }
}
