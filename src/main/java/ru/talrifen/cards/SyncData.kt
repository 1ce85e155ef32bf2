/*
 * Holds a sync status together with a nullable flag saying whether there are no fines.
 */
package ru.talrifen.cards

data class SyncData(
        val syncState: SyncStatus,
        val isFinesEmpty: Boolean?
)
