/*
 * Declares a single operation, syncSubscription, taking no arguments and returning nothing.
 */
package ru.talrifen.cards

interface MigrateAnonymousSubscriptionsUseCase {

    fun syncSubscription()
}
