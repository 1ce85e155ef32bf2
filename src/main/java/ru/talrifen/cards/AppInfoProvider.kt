/*
 * Supplies fixed application details: product codes, install source, referrer and name are
 * hard-coded getters that never return null, despite the nullable types.
 */
package ru.talrifen.cards

class AppInfoProvider : AppInfoSource {
    override val productCodes: String?
        get() = "fines,ib5"

    override val installSource: String?
        get() = "Google"

    override val referrer: String?
        get() = ""

    override val appName: String?
        get() = "EXAMPLEAPP"
}
