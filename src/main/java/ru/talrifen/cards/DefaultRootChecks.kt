/*
 * Supplies an empty array of root-check types to exclude.
 */
package ru.talrifen.cards

import ru.tinkoff.core.security.root.RootCheck

object DefaultRootChecks {

    val excludedChecks: Array<RootCheck.Type> = emptyArray()
}
