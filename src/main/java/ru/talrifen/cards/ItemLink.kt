/*
 * Pairs an identifier with a URL string.
 */
package ru.talrifen.cards

class ItemLink(
    val id: String,
    val url: String
)
