package ru.talrifen.cards

/**
 * Receives the security token made after the device registers for pushes.
 */
interface FeatureMarker {

    fun onSecurityToken(securityToken: String)
}
