/*
 * A mutable holder of one value, exposed to Java as a plain field and printed as
 * CompletedIdempotentResult[value].
 */
package ru.talrifen.cards

class CompletedIdempotentResult {
    @JvmField
    var value: Any? = null
    override fun toString(): String =
        TextUtils2.newBuilder("CompletedIdempotentResult[")
            .append(value)
            .append(']')
            .toString()
}
