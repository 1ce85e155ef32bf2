/*
 * A read-only completion flag plus a Status; implementers decide how both are derived.
 */
package ru.talrifen.cards

interface PaymentState {
    val isCompleted: Boolean
    val status: Status
}
