/*
 * Process-wide singleton holding a nullable string map, null until something assigns it.
 */
package ru.talrifen.cards

object SharedStringCache {

    var cache: Map<String, String>? = null
}
