/*
 * Declares one operation only, taking the security token as a non-null String.
 */
package ru.talrifen.cards

/**
 * Queues registration of the device for pushes with the given security token.
 */
interface RegisterForPushNotificationDelegate {

    fun enqueueRegistration(securityToken: String)
}
