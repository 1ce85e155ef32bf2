/*
 * Describes a payment state with no status that counts as completed exactly when isActive is true,
 * printed as "Empty{Active}" or "Empty{New}".
 */
package ru.talrifen.cards

/**
 * Пустое состояние.
 */
class EmptyState(

    val isActive: Boolean,

) : PaymentState {

    override fun getStatus(): LinkedNodeList? = null

    override fun isCompleted(): Boolean = isActive

    override fun toString(): String = "Empty{" + (if (isActive) "Active" else "New") + '}'
}
