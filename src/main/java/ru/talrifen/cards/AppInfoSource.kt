/*
 * Read-only app install details, each of which may be null.
 */
package ru.talrifen.cards

interface AppInfoSource {

    val productCodes: String?

    val installSource: String?

    val referrer: String?

    val appName: String?
}
