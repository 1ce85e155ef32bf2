/*
 * Stores the push security token it is given.
 */
package ru.talrifen.cards

interface PushTokenUseCase {

    fun saveSecurityToken(securityToken: String)
}
