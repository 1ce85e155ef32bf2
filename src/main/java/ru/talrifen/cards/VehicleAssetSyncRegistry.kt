/*
 * Tracks pending vehicle asset checks and their callbacks, keyed by the vehicle license series
 * number and split into two independent tracks chosen by the good flag. markSynced records a key
 * as in progress, isSynced tests that, addListener collects callbacks, and notifySuccess or
 * notifyError fire the callbacks once, drop them and clear the in-progress mark.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset

/**
 * Хранилище для синхронизаци ассета
 *
 */
internal class VehicleAssetSyncRegistry {

    /**
     * Insertion-ordered series numbers with a check in progress; a key leaves when either notify
     * method runs for it.
     */
    private val successCheckRequest = linkedSetOf<String>()
    private val failureCheckRequest = linkedSetOf<String>()

    /**
     * Entries are nulled rather than removed after notifying; getOrPut treats null as absent, so
     * the next listener gets a fresh set and the !! never sees null.
     */
    private val successListeners = mutableMapOf<String, MutableSet<LoadCallback<VehicleAsset>>?>()
    private val failureListeners = mutableMapOf<String, MutableSet<LoadCallback<VehicleAsset>>?>()

    fun notifyError(vehicleAsset: VehicleAsset, good: Boolean, error: Throwable) {
        // Example: after addListener(asset numbered "S", true, L) and markSynced,
        // notifyError(asset, true, e) calls L.onError(e), nulls the "S" entry and makes isSynced
        // false.
        val (listenersStore, syncStore) = if (good) successListeners to successCheckRequest
        else failureListeners to failureCheckRequest

        val seriesNumber = vehicleAsset.vehicleLicense.seriesNumber
        listenersStore[seriesNumber]?.forEach { it.onError(error) }
        listenersStore[seriesNumber] = null
        syncStore.remove(seriesNumber)
    }

    fun markSynced(vehicleAsset: VehicleAsset, good: Boolean) {
        val seriesNumber = vehicleAsset.vehicleLicense.seriesNumber
        if (good) {
            successCheckRequest.add(seriesNumber)
        } else {
            failureCheckRequest.add(seriesNumber)
        }
    }

    fun notifySuccess(vehicleAsset: VehicleAsset, good: Boolean) {
        val (listenersStore, syncStore) = if (good) successListeners to successCheckRequest
        else failureListeners to failureCheckRequest

        val seriesNumber = vehicleAsset.vehicleLicense.seriesNumber
        listenersStore[seriesNumber]?.forEach { it.onSuccess(vehicleAsset) }
        listenersStore[seriesNumber] = null
        syncStore.remove(seriesNumber)
    }

    fun isSynced(vehicleAsset: VehicleAsset, good: Boolean): Boolean {
        return if (good) {
            vehicleAsset.vehicleLicense.seriesNumber in successCheckRequest
        } else {
            vehicleAsset.vehicleLicense.seriesNumber in failureCheckRequest
        }
    }

    fun addListener(vehicleAsset: VehicleAsset, good: Boolean, listener: LoadCallback<VehicleAsset>) {
        vehicleAsset.let {
            val map = if (good) successListeners else failureListeners
            map.getOrPut(it.vehicleLicense.seriesNumber) {
                linkedSetOf()
            }!!.add(listener)
        }
    }
}
