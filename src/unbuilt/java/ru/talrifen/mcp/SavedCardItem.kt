/*
 * Mutable saved card row; lastUsed starts at 0 and is not a constructor parameter.
 */
package ru.talrifen.mcp

internal class SavedCardItem(
    var ibId: String,
    var value: String,
    var isSelected: Boolean,
    var isExpired: Boolean,
    var cardBrandInfo: LogoInfo,
    var isDeletable: Boolean,
    var addedAt: Long
) {

    var lastUsed: Long = 0
}
