/*
 * Immutable holder of subscription states keyed by string plus an active flag.
 */
package ru.talrifen.cards

class SubscriptionsSnapshot(val subscriptions: Map<String, FineListState>, val active: Boolean)
