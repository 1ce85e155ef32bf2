/*
 * Plain holder pairing a URL string with an enabled flag.
 */
package ru.talrifen.cards

class DeeplinkTarget(
    val enabled: Boolean,
    val url: String
)
