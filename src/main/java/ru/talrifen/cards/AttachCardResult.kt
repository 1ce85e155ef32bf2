/*
 * Closed set of card-attachment outcomes, so a when over it must handle every case.
 */
package ru.talrifen.cards

sealed class AttachCardResult {

    object InProgress : AttachCardResult()

    object AuthRequired : AttachCardResult()

    object Attached : AttachCardResult()

    object Error : AttachCardResult()
}
