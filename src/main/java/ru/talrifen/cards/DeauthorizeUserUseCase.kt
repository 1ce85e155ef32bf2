package ru.talrifen.cards

/**
 * Another name for PushAckListener; both refer to the same type.
 */
typealias DeauthorizeUserUseCase = PushAckListener
