/*
 * Marker type: adds no members to StatefulComponent.
 */
package ru.talrifen.cards

interface SyncableRepository : StatefulComponent {
}
