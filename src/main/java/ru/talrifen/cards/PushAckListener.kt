package ru.talrifen.cards

/**
 * Signs the user out and clears the user's data (DeauthorizeUserUseCase is the same type).
 */
interface PushAckListener {

    fun clearUserData()
}
