/*
 * Restores missing reference data on a vehicle asset: colour, maker, model, autobox, engine and
 * gearbox. It looks these up locally first and then through the remote gateway. restoreRemotely
 * runs the blocking restore on the worker scheduler, delivers the result on the post-execution
 * scheduler, and reports to both the listener and the sync registry. The blocking path holds a
 * class-wide lock and stops early for an unauthorized session; it saves the stored asset whenever
 * anything changed. fillReferences serves both the local and remote paths, which differ only in
 * the lookup functions they pass.
 */
package ru.tinkoff.mcp.domain.document

import android.util.Log
import ru.talrifen.cards.BaseUseCase
import io.reactivex.Completable
import ru.talrifen.cards.DocumentRepository
import ru.talrifen.cards.SaveDocumentUseCase
import ru.talrifen.cards.LoadCallback
import ru.talrifen.cards.GetVehicleColorUseCase
import ru.talrifen.cards.Logger
import ru.talrifen.cards.RestoreVehicleUseCase
import io.reactivex.Scheduler
import ru.talrifen.cards.SessionManager
import ru.talrifen.cards.StatefulSecurityUseCase
import ru.talrifen.cards.VehicleAssetSyncRegistry
import ru.talrifen.cards.VehicleColorUseCase
import ru.tinkoff.tisdk.carreference.gateway.vehicle.VehicleGateway
import ru.tinkoff.tisdk.carreference.model.Autobox
import ru.tinkoff.tisdk.carreference.model.Engine
import ru.tinkoff.tisdk.carreference.model.Gearbox
import ru.tinkoff.tisdk.carreference.model.Maker
import ru.tinkoff.tisdk.carreference.model.Model

internal class RestoreVehicleUseCaseImpl(
    private val documentRepository: DocumentRepository,
    private val saveDocumentUseCase: SaveDocumentUseCase,
    private val vehicleGateway: VehicleGateway,
    private val vehicleReferenceRestoreSynchronizer: VehicleAssetSyncRegistry,
    private val loadVehicleColorUseCase: GetVehicleColorUseCase,
    private val securityUseCase: StatefulSecurityUseCase,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), RestoreVehicleUseCase {

    /**
     * Read at each callback rather than captured, so replacing it while a request runs changes who
     * is notified; when null, only the registry is told.
     */
    var listener: LoadCallback<VehicleAsset>? = null

    override fun restoreRemotely(vehicleAsset: VehicleAsset, restoreOnlyModel: Boolean) {
        // For a pair the registry already reports as synced, no request starts; the current
        // listener is handed to the registry for that pair instead.
        if (vehicleReferenceRestoreSynchronizer.isSynced(vehicleAsset, restoreOnlyModel)) {
            listener?.let { vehicleReferenceRestoreSynchronizer.addListener(vehicleAsset, restoreOnlyModel, it) }
            return
        }
        Completable.fromAction { restoreRemotelyIfNeedBlocking(vehicleAsset, restoreOnlyModel) }
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
            .doOnSubscribe {
                // Marked at subscription, before the blocking work runs, so a later call for the
                // same asset and flag takes the early return above.
                vehicleReferenceRestoreSynchronizer.markSynced(
                    vehicleAsset,
                    restoreOnlyModel
                )
                listener?.onStart()
            }
            .subscribe({
                vehicleReferenceRestoreSynchronizer.notifySuccess(vehicleAsset, restoreOnlyModel)
                listener?.onSuccess(vehicleAsset)
            }, { restoreVehicleException ->
                vehicleReferenceRestoreSynchronizer.notifyError(
                    vehicleAsset,
                    restoreOnlyModel,
                    restoreVehicleException
                )
                listener?.onError(restoreVehicleException)
                Logger.log(
                    Log.WARN,
                    javaClass.name,
                    "Vehicle reference restore failed"
                )
            })
    }

    override fun restoreRemotelyIfNeedBlocking(vehicleAsset: VehicleAsset, restoreOnlyModel: Boolean) {
        // Locks on the class object, so restores from every instance of this class run one at a
        // time, not just those of this one.
        synchronized(RestoreVehicleUseCaseImpl::class.java) {
            // An unauthorized session returns with nothing changed or saved, and restoreRemotely
            // still reports success for it.
            if (!(securityUseCase as SessionManager).isAuthorized(false)) {
                return
            }

            // Local lookups run first, so the remote gateway is only asked about fields still
            // missing afterwards.
            restoreLocallyBlocking(vehicleAsset)
            var vehicleAssetChanged = false
            try {
                try {
                    // Colour failures are logged and swallowed below, so reference restoring still
                    // runs when colour resolution throws.
                    val color = (loadVehicleColorUseCase as VehicleColorUseCase).resolveVehicleColor(vehicleAsset)
                    if (color != null && color != vehicleAsset.vehicle.color) {
                        vehicleAsset.vehicle.color = color
                        vehicleAssetChanged = true
                    }
                    if (vehicleAssetChanged)
                        // Saves the stored copy fetched by persistentId with only its vehicle
                        // replaced, so the stored asset's other fields are kept.
                        saveDocumentUseCase.addVehicleAsset(documentRepository.getVehicleAsset(vehicleAsset.persistentId)
                            .apply {
                                this.vehicle = vehicleAsset.vehicle
                            })
                } catch (e: Throwable) {
                    Logger.log(javaClass.name, e.message, e)
                }

                val vehicle = vehicleAsset.vehicle

                // With restoreOnlyModel true, an engine with an empty name alone triggers no
                // remote call; only the maker or model can.
                val needRestore = if (restoreOnlyModel) {
                    isMakerOrModelMissing(vehicle)
                } else {
                    isMakerOrModelMissing(vehicle) ||
                            (vehicle.autobox != null && vehicle.autobox?.name.isNullOrEmpty()) ||
                            (vehicle.engine != null && vehicle.engine?.name.isNullOrEmpty()) ||
                            (vehicle.gearbox != null && vehicle.gearbox?.name.isNullOrEmpty())
                }

                // Uses a non-short-circuit or, so a colour change made above stays recorded even
                // when no reference is replaced.
                vehicleAssetChanged = vehicleAssetChanged or if (needRestore) {
                    fillReferences(
                        vehicleAsset,
                        restoreOnlyModel,
                        vehicleGateway::searchMaker,
                        vehicleGateway::searchModel,
                        vehicleGateway::searchAutobox,
                        vehicleGateway::searchEngine,
                        vehicleGateway::searchGearbox
                    )
                } else false
            } finally {
                // Persist whatever was restored so far, even if a later step failed
                if (vehicleAssetChanged) {
                    // Runs in finally, so references filled before a gateway failure are still
                    // saved; the exception then reaches onError in restoreRemotely.
                    saveDocumentUseCase.addVehicleAsset(documentRepository.getVehicleAsset(vehicleAsset.persistentId)
                        .apply {
                            this.vehicle = vehicleAsset.vehicle
                        })
                }
            }
        }
    }

    override fun restoreLocallyBlocking(vehicleAsset: VehicleAsset) {
        // A local colour is only set when none exists; resolveVehicleColor in the remote path may
        // later replace it.
        if (vehicleAsset.vehicle.color == null)
            vehicleAsset.vehicle.color = (loadVehicleColorUseCase as VehicleColorUseCase).getVehicleColor(vehicleAsset)

        // Passes false, so all five fields are looked up locally regardless of the caller's
        // restoreOnlyModel.
        fillReferences(
            vehicleAsset,
            false,
            documentRepository::getMaker,
            documentRepository::getModel,
            documentRepository::getAutobox,
            documentRepository::getEngine,
            documentRepository::getGearbox
        )
    }

    /**
     * Replaces only fields that are present with an empty name, using their id for the lookup;
     * null fields stay null, and a lookup returning null leaves the placeholder. For example, a
     * maker with id "7" and name "" is swapped for makerLookup("7") when that is non-null, and the
     * method returns true.
     */
    fun fillReferences(
        asset: VehicleAsset,
        restoreOnlyModel: Boolean,
        makerLookup: (String) -> Maker?,
        modelLookup: (String) -> Model?,
        autoboxLookup: (String) -> Autobox?,
        engineLookup: (String) -> Engine?,
        gearboxLookup: (String) -> Gearbox?
    ): Boolean {
        var assetChanged = false

        asset.vehicle.maker?.takeIf { it.name.isEmpty() }?.let { maker ->
            makerLookup(maker.id)?.let {
                asset.vehicle.maker = it
                assetChanged = true
            }
        }

        asset.vehicle.model?.takeIf { it.name.isEmpty() }?.let { model ->
            modelLookup(model.id)?.let {
                asset.vehicle.model = it
                assetChanged = true
            }
        }

        if (!restoreOnlyModel) {
            asset.vehicle.autobox?.takeIf { it.name.isEmpty() }?.let {
                autoboxLookup(it.id)?.let { autobox ->
                    asset.vehicle.autobox = autobox
                    assetChanged = true
                }
            }

            asset.vehicle.engine?.takeIf { it.name.isEmpty() }?.let {
                engineLookup(it.id)?.let { engine ->
                    asset.vehicle.engine = engine
                    assetChanged = true
                }
            }

            asset.vehicle.gearbox?.takeIf { it.name.isEmpty() }?.let {
                gearboxLookup(it.id)?.let { gearbox ->
                    asset.vehicle.gearbox = gearbox
                    assetChanged = true
                }
            }
        }

        return assetChanged
    }

    /**
     * A null maker or model does not count as missing; only one that is present with an empty name
     * does.
     */
    fun isMakerOrModelMissing(vehicle: Vehicle): Boolean =
        (vehicle.maker != null && vehicle.maker?.name.isNullOrEmpty()) ||
                (vehicle.model != null && vehicle.model?.name.isNullOrEmpty())
}
