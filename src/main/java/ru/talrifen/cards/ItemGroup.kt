/*
 * Pairs a dimension ratio string with a list of RectGroup items; the class is open for
 * subclassing.
 */
package ru.talrifen.cards

open class ItemGroup(val dimensionRatio: String, val items: List<RectGroup>)
