/*
 * Holds a read-only list of DocumentRecord entries as subscriptions.
 */
package ru.talrifen.cards

class SubscriptionList(val subscriptions: List<DocumentRecord>)
