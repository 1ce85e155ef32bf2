package ru.talrifen.cards

sealed class AttachCardResult {

    object InProgress : AttachCardResult()

    object OK : AttachCardResult()

    object Cancelled : AttachCardResult()

    object Error : AttachCardResult()
}
