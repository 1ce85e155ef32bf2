package ru.talrifen.cards

/**
 * Receives the security token made after the device registers for pushes.
 */
interface SecurityTokenListener {

    fun onSecurityToken(securityToken: String)
}
