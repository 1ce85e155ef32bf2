/*
 * Holds a mutable fine and its payment list, which starts empty.
 */
package ru.talrifen.cards

class FineState(var fine: FineBillData) {
    var items: List<Payment2> = emptyList()
}
