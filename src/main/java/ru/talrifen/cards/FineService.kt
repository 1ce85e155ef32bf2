/*
 * Contract for fine lookups. It finds single fines by resolution or QR code, with null when
 * nothing matches, and updates a bill's status. It also runs batch queries: per-license paid and
 * actual fine lists as string-keyed maps, subscription bills with an optional paging range, and
 * several resolutions at once.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.Fine

interface FineService {

    fun findFineByResolution(resolution: String): Fine?

    fun fetchFineResult(resolution: String): FineWithDriverFlag

    fun findFineByQr(qr: String): Fine?

    fun setBillStatus(resolution: String, status: BillStatus)

    fun findPaidFinesByLicenses(vehicleLicenses: List<VehicleLicense>): Map<String, FineListState>

    fun findActualFinesByLicenses(vehicleLicenses: List<VehicleLicense>): Map<String, FineListState>

    fun getActualSubscriptionBills(subscriptions: List<Subscription>, pagingRange: IntRange?): SubscriptionsSnapshot

    fun getPaidSubscriptionBills(subscriptions: List<Subscription>, pagingRange: IntRange?): SubscriptionsSnapshot

    /**
     * The map's values are nullable, so an entry can be present with a null fine.
     */
    fun findFinesByResolutions(resolutions: List<String>): Map<String, Fine?>
}
