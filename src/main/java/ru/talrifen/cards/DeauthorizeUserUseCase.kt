/*
 * A single call with no return value; implementers do all of the clearing.
 */
package ru.talrifen.cards

/**
 * Signs the user out and clears the user's data.
 */
interface DeauthorizeUserUseCase {

    fun clearUserData()
}
