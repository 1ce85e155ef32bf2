/*
 * Each document is reduced to a DocumentDescriptor key made of its type and series number. Every
 * mark method writes one SyncStatus to all keys of the given Documents, then pushes that key set
 * through searchStateChanged. observeState keeps only the pushes touching its keys and recombines
 * their statuses through combineStates. The mark, update, isAllFound and observeState entry points
 * are synchronized on the instance.
 */
package ru.talrifen.cards

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.HashSet
import java.util.LinkedHashMap
import ru.tinkoff.mcp.domain.document.DocumentType
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset

/**
 * Хранит состояние поиска штрафов для каждого документа (водительского удостоверения
 * или СТС) и оповещает подписчиков об изменениях.
 */
class SearchFinesState(val tag: String) {

    /**
     * Insertion-ordered map from key to last status; a key missing here has no status and matches
     * none of the checks in combineStates.
     */
    val docsAndStates: MutableMap<DocumentDescriptor, SyncStatus> = LinkedHashMap()
    /**
     * Starts with an empty set, so a new subscriber at once receives the latest changed set;
     * toSerialized lets onNext be called from several threads.
     */
    val searchStateChanged: Subject<HashSet<DocumentDescriptor>> =
        BehaviorSubject.createDefault(HashSet<DocumentDescriptor>()).toSerialized()

    @Synchronized fun markError(data: Documents, e: Throwable, backOffMs: Long?) {
        setState(data, SyncStatus.Failure(e, backOffMs))
    }

    /**
     * Empty Documents give an empty key set, and all() is then true, so they count as all found.
     */
    @Synchronized fun isAllFound(data: Documents): Boolean {
        return getDocumentKeys(data).all { key -> docsAndStates[key] == SyncStatus.Completed }
    }

    /**
     * A HashSet, so two entries with the same type and series number collapse into one key.
     */
    fun getDocumentKeys(data: Documents) = HashSet<DocumentDescriptor>().apply {
            addAll(data.vehicles.map { vehicle: VehicleAsset -> DocumentDescriptor(DocumentType.VEHICLE_LICENSE, vehicle.vehicleLicense.seriesNumber) })
            addAll(data.drivers.map { license: DriverLicense -> DocumentDescriptor(DocumentType.DRIVER_LICENSE, license.seriesNumber) })
        }

    @Synchronized fun markFound(data: Documents) = setState(data, SyncStatus.Completed)

    @Synchronized fun markNotFound(data: Documents) = setState(data, SyncStatus.Paused)

    @Synchronized fun updateSyncState(data: Documents, status: SyncStatus, isPaged: Boolean) = setState(data, status)

    /**
     * Not synchronized itself; the synchronized mark and update methods hold the instance lock
     * when they call it. The key set is emitted even if no status actually changed.
     */
    fun setState(data: Documents, value: SyncStatus) {
        val documentKeys = getDocumentKeys(data)
        for (doc in documentKeys) {
            docsAndStates[doc] = value
        }
        searchStateChanged.onNext(documentKeys)
    }

    @Synchronized
    fun observeState(data: Documents): Observable<SyncStatus> {
        val descriptors = getDocumentKeys(data)
        // Emits the current combined state at once, then again only when one of the given documents has changed
        return searchStateChanged.flatMap({ changed: HashSet<DocumentDescriptor> ->
            if (changed.any { it in descriptors }) {
                // The BehaviorSubject replays its last key set on subscribe, so if that set
                // touches these documents, the current state is emitted twice in a row.
                Observable.just(combineStates(descriptors))
            } else {
                Observable.empty<SyncStatus>()
            }
        }, false, Int.MAX_VALUE).startWith(combineStates(descriptors))
    }

    /**
     * Priority order: any Completed wins, then all Paused, then the first Failure, then any InProgress, otherwise Idle.
     * For an empty key set, all() is true, so the result is Paused.
     */
    fun combineStates(keys: Set<DocumentDescriptor>): SyncStatus {
        val hasCompleted = keys.any { key -> SyncStatus.Completed == docsAndStates[key] }
        if (hasCompleted) {
            return SyncStatus.Completed
        }
        // Example: A Paused and B Failure(e) gives no Completed and not all Paused, so B's Failure
        // is returned. A Paused and B never marked gives Idle, because a missing status matches
        // nothing.
        val allPaused = keys.all { key -> SyncStatus.Paused == docsAndStates[key] }
        if (allPaused) {
            return SyncStatus.Paused
        }
        // firstOrNull takes the first Failure in the iteration order of keys.
        val failure = keys.map { key -> docsAndStates[key] }.filterIsInstance<SyncStatus.Failure>().firstOrNull()
        if (failure != null) {
            return failure
        }
        if (keys.any { key -> SyncStatus.InProgress == docsAndStates[key] }) {
            return SyncStatus.InProgress
        }
        return SyncStatus.Idle
    }

    override fun toString(): String {
        return "SearchFinesState(tag='$tag', docsAndStates=$docsAndStates)"
    }

    /**
     * A data class, so equal type and number give equal map keys whatever the instance.
     */
    data class DocumentDescriptor(val type: DocumentType, val number: String)
}
