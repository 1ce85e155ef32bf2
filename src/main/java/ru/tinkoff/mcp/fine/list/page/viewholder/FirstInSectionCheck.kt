/*
 * Predicate that returns true only when the stored position within its section is zero.
 */
package ru.tinkoff.mcp.fine.list.page.viewholder

class FirstInSectionCheck(private val positionInSection: Int) : () -> Boolean {
    override fun invoke(): Boolean = positionInSection == 0
}
