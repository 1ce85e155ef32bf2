/*
 * Helpers over a document selection of vehicles and drivers. One compares two selections by
 * persistent id, one splits a selection into groups, and one finds which group holds the
 * subscription of a stored fine. The lookup casts the repository to FineRepositoryImpl and queries
 * its DAO directly. selection is lateinit, so reading it before assignment throws.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.FineRepositoryImpl
import ru.tinkoff.mcp.domain.fine.BillStatus
import io.reactivex.Scheduler

class FineSearchPresenter(
    private val searchFinesUseCase: FineListHeader,
    private val getDocumentsUseCase: GetDocumentsUseCase,
    private val fineRepository: FineRepository,
    private val configRepository: ConfigRepository,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler,
) : BaseUseCase(
    threadScheduler,
    postExecutionThread,
),
    DocumentsRequest {
    lateinit var selection: Documents

    /**
     * The comparison ignores order: sizes must match and every item of a needs a persistentId
     * match in b. With duplicates, a=[x,x] and b=[x,y] still count as the same.
     */
    fun isSameSelection(a: Documents, b: Documents): Boolean {
        if (a.vehicles.size != b.vehicles.size) return false
        if (a.drivers.size != b.drivers.size) return false

        a.vehicles.forEach { aAsset ->
            val found = b.vehicles.firstOrNull {
                aAsset.persistentId == it.persistentId
            }
            if (found == null) return false
        }

        a.drivers.forEach { aLicense ->
            val found = b.drivers.firstOrNull {
                aLicense.persistentId == it.persistentId
            }
            if (found == null) return false
        }

        return true
    }

    /**
     * For example, vehicles v1, v2 and drivers d1, d2 give [{v1}, {v2}, {d1, d2}]. An empty
     * selection gives an empty list.
     */
    fun splitSelection(selection: Documents): List<Documents> {
        val docs = mutableListOf<Documents>()
        for (vehicleAsset in selection.vehicles) {
            docs.add(Documents(listOf(vehicleAsset), listOf()))
        }
        if (selection.drivers.isNotEmpty()) {
            docs.add(Documents(listOf(), selection.drivers))
        }
        return docs
    }

    fun findSubscriptionGroupIndex(groups: List<Documents>): Int {
        val impl = fineRepository as FineRepositoryImpl
        // Only a fine with status ARCH or PS is considered.
        val entity = impl.fineAndPaymentDao.findFineByStatuses(arrayOf(BillStatus.ARCH, BillStatus.PS))
        val fine = entity?.let {
            AppUtils.toFineWithPayment(it, null)
        }
        // Without a subscription the first group is used
        val subscriptionId = fine?.subscriptionId ?: return 0
        // This returns the first group whose vehicle or driver subscription id matches.
        groups.forEachIndexed { index, group ->
            val hadAsset = group.vehicles.any { it.vehicleLicense.subscription?.persistentId == subscriptionId }
            if (hadAsset || group.drivers.any { it.subscription?.persistentId == subscriptionId }) {
                return index
            }
        }
        // -1 means a subscription exists but no group matches, unlike 0, which means there is no
        // subscription.
        return -1
    }
}
