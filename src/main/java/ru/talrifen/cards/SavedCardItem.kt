/*
 * List model of a saved card. id is not a constructor parameter; it starts at 0 and is set
 * afterwards, as toSavedCardItem does.
 */
package ru.talrifen.cards

class SavedCardItem(
    @JvmField var ibId: String,
    @JvmField var value: String,
    val isExpired: Boolean,
    val isPrimary: Boolean,
    val info: LogoInfo?,
    val isCvcConfirmRequired: Boolean,
    val creationDate: Long,
) {
    var id: Long = 0
}
