/*
 * Mutable holder for document data and its subscription items. Reading either property before it
 * is assigned throws.
 */
package ru.talrifen.cards

class FineSelectionState {
    lateinit var state: DocumentData
    lateinit var items: List<ServerSubscriptionData>
}
