/*
 * Immutable receipt request holding an operation, a key and optional string parameters.
 */
package ru.talrifen.cards

class ReceiptRequest(
    val operation: String,
    val key: String,
    val params: Map<String, String>?,
)
