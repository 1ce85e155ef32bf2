/*
 * Marker contract extending BaseContract. Its ERROR-level deprecation makes any Kotlin reference
 * to it a compile error.
 */
package ru.talrifen.cards

@Deprecated(
    level = DeprecationLevel.ERROR,
    message = "This is internal API and may be removed in the future releases"
)
interface DeprecatedInternalContract : BaseContract
