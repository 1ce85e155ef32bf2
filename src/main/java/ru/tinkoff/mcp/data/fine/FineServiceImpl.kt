/*
 * Finds traffic fines on the server and turns raw BillDetails into domain Fine objects. It looks
 * them up by resolution number, by QR code, by vehicle licenses or by subscriptions. Every public
 * lookup builds a FineApi call, runs it through the inherited execute or executeMap, and sends
 * each returned bill through parseFine. parseFine drops any bill it cannot map instead of failing
 * the whole result. Batch lookups key their results by a request id and carry each server's
 * not-in-Infogate-cache flag in FineListState. The subscriptions and paged bills lookups return a
 * SubscriptionsSnapshot with a hasNext flag.
 */
package ru.tinkoff.mcp.data.fine

import java.util.Locale
import ru.talrifen.cards.ApiCallHelper
import retrofit2.Retrofit
import ru.talrifen.cards.BillDetails
import ru.talrifen.cards.ConfirmationMapper
import ru.talrifen.cards.EmptyMarker
import ru.talrifen.cards.ErrorReporter
import ru.talrifen.cards.FineListState
import ru.talrifen.cards.FineService
import ru.talrifen.cards.FineWithDriverFlag
import ru.talrifen.cards.Marker
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.ReceiptRequest
import ru.talrifen.cards.RequestBatch
import ru.talrifen.cards.SubscriptionsSnapshot
import ru.talrifen.cards.StatefulSecurityUseCase
import ru.talrifen.cards.log
import ru.tinkoff.mcp.data.repository.api.portal.Envelope
import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.domain.fine.BailiffInfo
import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.Payment

/**
 * The last three constructor arguments only feed ApiCallHelper, which supplies execute, executeMap
 * and extractPayload.
 */
class FineServiceImpl(
    private val securityUseCase: StatefulSecurityUseCase,
    private val errorReporter: ErrorReporter,
    retrofit: Retrofit,
    deauthorizeUserUseCase: DeauthorizeUserUseCase,
    networkStatusProvider: EmptyMarker,
    confirmationFactory: ConfirmationMapper
) : ApiCallHelper(
    deauthorizeUserUseCase,
    networkStatusProvider,
    confirmationFactory
), Marker, FineService {

    /**
     * The Retrofit proxy is created on first use, not when the service is constructed.
     */
    private val api: FineApi by lazy { retrofit.create(FineApi::class.java) }

    /**
     * Returns null after logging and reporting on any exception, so one bad bill is skipped and
     * its siblings survive. A missing title or amount throws on the !! and ends here too.
     */
    private fun parseFine(bill: BillDetails, subscriptionId: Long?): Fine? {
        return try {
            // Bailiff info is attached only when taxPeriod is neither null nor empty.
            val bailiffInfo = bill.taxPeriod.takeIf { !it.isNullOrEmpty() }?.run {
                BailiffInfo(this, bill.kpp, bill.index, bill.uin)
            }
            val payment = bill.run {
                // When paidTime is null the due time fills that slot, and when payeeId is null the
                // payer id fills its slot.
                Fine(
                    status,
                    title!!,
                    amount!!,
                    fee,
                    createdTime,
                    paidTime ?: dueTime,
                    updatedTime,
                    description,
                    purpose,
                    payeeName,
                    payeeId ?: payerId,
                    payerName,
                    coordinates,
                    payerAddress,
                    isPaid,
                    name,
                    docNumber,
                    bailiffInfo,
                    subscriptionId = subscriptionId,
                    paymentFields = fields,
                    maskedLicensePlate = billNumber
                ).apply {
                    // The payment operation id, paid amount and payment date are read from bic,
                    // totalAmount and accountId.
                    val paymentOperationId = bic
                    val paidAmount = totalAmount
                    val paymentDate = accountId
                    // A Payment is attached only when all three values are present. If there is an
                    // operation id but the amount or date is missing, it throws, and the catch
                    // below drops the whole fine. If there is no operation id, the fine simply has
                    // no payment.
                    if (paymentOperationId != null && paidAmount != null && paymentDate != null) {
                        this.payment = Payment(
                            0L,
                            0L,
                            paymentOperationId,
                            paidAmount,
                            paymentDate,
                            null,
                            null
                        )
                    } else if (paymentOperationId != null) {
                        throw IllegalStateException("Some payment data is missing for payment with id $paymentOperationId, paymentDate=$paymentDate paidAmount=$paidAmount")
                    }
                }
            }
            payment
        } catch (e: Exception) {
            "Unable to parse fine with resolution ${bill.title}"
                .apply {
                    FineServiceImpl::class.java.name.log(this, e)
                    errorReporter.report(IllegalArgumentException(this, e))
                }
            null
        }
    }

    /**
     * Looks up by resolution number using field type "5". It returns null when the payload is null
     * or empty. When there are several bills it reports this and parses only the first.
     */
    override fun findFineByResolution(resolution: String): Fine? {
        val billsToPay = execute(
            api.billsToPay(
                provider = "gibdd-online-rf",
                fieldType = "5",
                fieldDocument = resolution,
                frontVersion = "1"
            )
        )
        return billsToPay.payload?.run {
            when {
                isEmpty() -> null
                else -> {
                    if (size > 1) {
                        errorReporter.report("Server return more than 1 fine for resolution: $resolution")
                    }
                    parseFine(first(), null)
                }
            }
        }
    }

    /**
     * Unlike findFineByResolution, it checks the cache flag first. When the flag is set it returns
     * a null fine with the flag true and never reads the payload.
     */
    override fun fetchFineResult(resolution: String): FineWithDriverFlag {
        val billsToPay = execute(
            api.billsToPay(
                provider = "gibdd-online-rf",
                fieldType = "5",
                fieldDocument = resolution,
                frontVersion = "1"
            )
        )

        if (billsToPay.details?.isBillsNotInInfogateCache == true) {
            return FineWithDriverFlag(null, true)
        }

        // An empty or null payload, or a first bill that fails to parse, gives a null fine with
        // the flag false.
        val fine = billsToPay.payload?.also {
            if (it.size > 1) {
                errorReporter.report("Server return more than 1 fine for resolution: $resolution")
            }
        }.run {
            this?.firstOrNull()
                ?.let { parseFine(it, null) }
        }
        return FineWithDriverFlag(fine, false)
    }

    /**
     * Sends the QR string instead of a field type and document. The rest of the handling matches
     * findFineByResolution.
     */
    override fun findFineByQr(qr: String): Fine? {
        val billsToPay = execute(
            api.billsToPay(
                qr = qr,
                provider = "gibdd-online-rf",
                frontVersion = "1"
            )
        )

        return billsToPay.payload?.run {
            when {
                isEmpty() -> null
                else -> {
                    if (size > 1) {
                        errorReporter.report("Server return more than 1 fine for resolution: $qr")
                    }
                    parseFine(first(), null)
                }
            }
        }
    }

    /**
     * The server receives the status as BillStatus.toString().
     */
    override fun setBillStatus(resolution: String, status: BillStatus) {
        execute(api.setBillStatus(resolution, "gibdd-online-rf", status.toString()))
    }

    /**
     * Sends one grouped request with one bills_to_pay entry per license, using the subscription's
     * serverId as the request id. An empty list throws IllegalArgumentException. A license without
     * a subscription or serverId throws on the !! and is not caught here.
     */
    private fun findFinesByVehicleLicenses(
        vehicleLicenses: List<VehicleLicense>,
        relevance: BillRelevance
    ): Map<String, FineListState> {
        if (vehicleLicenses.isEmpty()) {
            throw IllegalArgumentException("VehicleLicenses list is empty")
        }
        val requestBatch = RequestBatch()
        // Maps each request id to its subscription's persistentId so that parsed fines can be
        // tagged. If two licenses share a serverId, the later one's persistentId wins.
        val subscriptions: MutableMap<String, Long?> = mutableMapOf()
        vehicleLicenses.forEach {
            val subscription = it.subscription!!
            val requestId = subscription.serverId!!
            subscriptions[requestId] = subscription.persistentId
            val fieldDocument = it.seriesNumber
            // Licenses flagged as bikes query with field type "6", and all others use "4".
            val fieldType = if (it.isBike) "6" else "4"
            val request = ReceiptRequest(
                "bills_to_pay",
                requestId,
                mapOf(
                    "provider" to "gibdd-online-rf",
                    "fielddocument" to fieldDocument,
                    "fieldtype" to fieldType,
                    "frontVersion" to "1",
                    "billRelevance" to relevance.name.toLowerCase()
                )
            )
            requestBatch.addRequest(request)
        }
        val groupedBillsRequest = if (requestBatch.requests.isEmpty()) {
            emptyMap<String, Envelope<List<BillDetails>>>()
        } else {
            executeMap(api.groupedBillsRequest(requestBatch))
        }
        // The result has one entry per key the server returned. Each entry holds the bills that
        // parsed, and its cache flag defaults to false when details are absent.
        return groupedBillsRequest.entries.run {
            associateBy({ it.key }) {
                val details = it.value.details
                val payload = extractPayload(it.value)
                FineListState(
                    payload.mapNotNull { bill -> parseFine(bill, subscriptions[it.key]) },
                    details?.isBillsNotInInfogateCache ?: false
                )
            }
        }
    }

    override fun findPaidFinesByLicenses(vehicleLicenses: List<VehicleLicense>): Map<String, FineListState> {
        return findFinesByVehicleLicenses(vehicleLicenses, BillRelevance.PAID)
    }

    override fun findActualFinesByLicenses(vehicleLicenses: List<VehicleLicense>): Map<String, FineListState> {
        return findFinesByVehicleLicenses(vehicleLicenses, BillRelevance.ACTUAL)
    }

    /**
     * An empty subscription list throws. Without a paging range, the comma-joined serverIds are
     * sent and first/last are omitted. With a range, no ids are sent; for example, 0..19 sends
     * first=0 and last=19.
     */
    private fun findBills(
        relevance: BillRelevance,
        subscriptions: List<Subscription>,
        pagingRange: IntRange?
    ): SubscriptionsSnapshot {

        if (subscriptions.isEmpty()) {
            throw IllegalArgumentException("Subscriptions list is empty")
        }
        // Keying by serverId removes duplicates, so each id appears once in the joined list.
        val subscriptionIdsMap = mutableMapOf<String, Long?>()
        subscriptions.forEach {
            subscriptionIdsMap[it.serverId!!] = it.persistentId
        }
        val subscriptionIds =
            if (pagingRange == null) subscriptionIdsMap.keys.joinToString(",") else null

        // The request is marked anonymous whenever the user is not authorized, and the relevance
        // is lowercased using the default locale.
        val envelope = execute(
            api.allBills(
                subscriptionIds,
                pagingRange?.first,
                pagingRange?.last,
                "1",
                anonymous = !securityUseCase.isAuthorized(),
                billRelevance = relevance.name.toLowerCase(Locale.getDefault())
            )
        )

        val subscriptionsBillsMap = mutableMapOf<String, FineListState>()
        envelope.payload?.forEach {
            // Every response entry must carry a subscriptionId, or the !! throws. Bills that fail
            // to parse are removed by listOfNotNull, and a missing cache flag counts as false.
            val subscriptionId = it.subscriptionId!!
            val bills = it.bills.orEmpty()
            val billsNotInInfogateCache = it.isNotInInfoGateCache
            subscriptionsBillsMap[subscriptionId] = FineListState(listOfNotNull(
                *bills.map { parseFine(it, subscriptionIdsMap[subscriptionId]) }.toTypedArray()
            ), billsNotInInfogateCache ?: false)
        }
        // hasNext defaults to false when details or the flag are missing, so callers stop paging.
        val hasNext = envelope.details?.hasNext ?: false
        return SubscriptionsSnapshot(subscriptionsBillsMap, hasNext)
    }

    override fun getActualSubscriptionBills(
        subscriptions: List<Subscription>,
        pagingRange: IntRange?
    ) = findBills(BillRelevance.ACTUAL, subscriptions, pagingRange)

    override fun getPaidSubscriptionBills(
        subscriptions: List<Subscription>,
        pagingRange: IntRange?
    ) = findBills(BillRelevance.PAID, subscriptions, pagingRange)

    /**
     * An empty list throws. A single resolution goes through the plain findFineByResolution call,
     * and two or more go through one grouped request.
     */
    override fun findFinesByResolutions(resolutions: List<String>): Map<String, Fine?> {
        if (resolutions.isEmpty()) {
            throw IllegalArgumentException("Resolutions list is empty")
        }
        if (resolutions.size == 1) {
            return mapOf(resolutions.first() to findFineByResolution(resolutions.first()))
        }
        val requestBatch = RequestBatch()
        resolutions.forEach {
            val fieldDocument = it
            // The resolution serves as both the request id and the document, so the result is
            // keyed by resolution.
            val requestId = it
            val request = ReceiptRequest(
                "bills_to_pay", requestId,
                mapOf(
                    "provider" to "gibdd-online-rf",
                    "fielddocument" to fieldDocument,
                    "fieldtype" to "5",
                    "frontVersion" to "1"
                )
            )
            requestBatch.addRequest(request)
        }
        val groupedBillsRequest = if (requestBatch.isEmpty()) {
            emptyMap<String, List<BillDetails>>()
        } else {
            executeMap(api.groupedBillsRequest(requestBatch)).mapValues { extractPayload(it.value) }
        }
        // Only the first bill for each resolution is parsed. The value is null when there is no
        // bill or when parsing fails.
        return groupedBillsRequest.entries.run {
            associateBy({ it.key }) {
                it.value.firstOrNull()?.let { bill -> parseFine(bill, null) }
            }
        }
    }
}
