/*
 * A PaymentState holding a LinkedNodeList status. When DEBUG is set, toString describes that
 * status labelled "New".
 */
package ru.talrifen.cards

class StateHolder(override val status: LinkedNodeList) : PaymentState {
    override fun toString(): String = if (DEBUG) status.describe("New") else super.toString()

    // Completed is always false
    override val isCompleted: Boolean get() = false
}
