/*
 * Turns vehicle and driver-license documents into subscription requests on SubscriptionApi, and
 * rebuilds those documents from the server's subscription lists. Create, update and delete calls
 * turn domain objects into query parameters through requestParams, formatName and joinChannels.
 * They send these through the inherited ApiCallHelper execute methods and map the returned
 * DocumentRecord values back with toSubscription. fetchDocuments goes the other way: it loads
 * GIBDD and insurance records, drops those with invalid series numbers and joins insurance records
 * to vehicles by document number. Most requests read the session id from requireSession() and send
 * the negation of isSessionExpired() as the anonymous flag, both at call time.
 */
package ru.tinkoff.mcp.data.repository.document.subscription

import ru.talrifen.cards.ApiCallHelper
import ru.talrifen.cards.ConfirmationMapper
import ru.talrifen.cards.DocumentRecord
import ru.talrifen.cards.Documents
import ru.talrifen.cards.DocumentRepository
import ru.talrifen.cards.EmptyMarker
import ru.talrifen.cards.ErrorReporter
import ru.talrifen.cards.LicensePlateFormatter
import ru.talrifen.cards.Logger
import ru.talrifen.cards.DeauthorizeUserUseCase
import retrofit2.Retrofit
import ru.talrifen.cards.SubscriptionList
import ru.talrifen.cards.SubscriptionService
import ru.talrifen.cards.StatefulSecurityUseCase
import ru.talrifen.cards.isSessionExpired
import ru.talrifen.cards.isValid
import ru.talrifen.cards.normalize
import ru.tinkoff.mcp.domain.document.DeliveryChannel
import ru.tinkoff.mcp.domain.document.DocumentType
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.document.Provider
import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.domain.document.insurance.InsuranceReminder
import ru.tinkoff.tisdk.utils.switchToNullIfEmpty

/**
 * The retrofit instance is used only to build the API proxy; the deauthorization, network-status
 * and confirmation collaborators go straight to ApiCallHelper.
 */
class SubscriptionServiceImpl(
    private val securityUseCase: StatefulSecurityUseCase,
    private val documentRepository: DocumentRepository,
    private val errorReporter: ErrorReporter,
    retrofit: Retrofit,
    deauthorizeUserUseCase: DeauthorizeUserUseCase,
    networkStatusProvider: EmptyMarker,
    confirmationFactory: ConfirmationMapper,
) : ApiCallHelper(deauthorizeUserUseCase, networkStatusProvider, confirmationFactory), SubscriptionService {

    /**
     * The proxy is created on first use and then reused for every later request.
     */
    private val api by lazy { retrofit.create(SubscriptionApi::class.java) }

    /**
     * Builds the channels query value; an empty set falls back to DIRECT_REQUEST alone, so the
     * parameter is never an empty string.
     */
    private fun Set<DeliveryChannel>.joinChannels(): String {
        val res = if (isEmpty()) {
            setOf(DeliveryChannel.DIRECT_REQUEST)
        } else {
            this
        }
        // Values are joined in the set's iteration order with commas and no spaces, so two
        // channels with values a and b become "a,b".
        return res.joinToString(",") { it.value }
    }

    /**
     * The server record's title becomes the description and its subtitle becomes the kind.
     */
    private fun DocumentRecord.toSubscription() = Subscription(
        serverId = serverId,
        description = title,
        kind = subtitle,
        deliveryChannels = deliveryChannels,
        createdAt = deliveryTime,
        provider = provider
    )

    private fun Name?.formatName(): String? {
        // Missing name parts become empty segments, so lastName "L", firstName "F" and no
        // patronymic give "L|F|"; a null Name returns null and the caller omits fieldfio.
        return this?.let { "${it.lastName.orEmpty()}|${it.firstName.orEmpty()}|${it.patronymic.orEmpty()}" }
    }

    /**
     * Only the plate and owner name are optional here; each key is added only when its value is
     * non-null, which keeps those entries out of the query map.
     */
    private fun VehicleAsset.requestParams(): Map<String, Any?> {
        val params = mutableMapOf<String, Any?>()
        params["fielddocument"] = vehicleLicense.seriesNumber
        params["fieldtype"] = DocumentType.VEHICLE_LICENSE.type
        vehicleLicense.licensePlate?.let {
            params["fieldlicensePlate"] = it
        }
        vehicleLicense.ownerName.formatName()?.let { name ->
            params["fieldfio"] = name
        }
        return params
    }

    /**
     * Unlike the vehicle map, this map has no plate entry, and fieldtype marks it as a driver
     * license.
     */
    private fun DriverLicense.requestParams(): Map<String, Any?> {
        val params = mutableMapOf<String, Any?>()
        params["fielddocument"] = seriesNumber
        params["fieldtype"] = DocumentType.DRIVER_LICENSE.type
        name.formatName()?.let { name ->
            params["fieldfio"] = name
        }
        return params
    }

    override fun createVehicleSubscription(vehicle: VehicleAsset): Subscription {
        val srvSubscription = vehicle.vehicleLicense.subscription
        // Picks the description from the vehicle name when switchToNullIfEmpty returns non-null,
        // otherwise from the formatted license plate, otherwise null; kind and channels come from
        // any subscription already attached.
        val res = vehicle.name.switchToNullIfEmpty() ?: vehicle.vehicleLicense.licensePlate?.let { LicensePlateFormatter.formatLicensePlate(it) }
        return createSubscription(
            Provider.GIBDD,
            res,
            srvSubscription?.kind,
            srvSubscription?.deliveryChannels,
            vehicle.requestParams()
        )
    }

    /**
     * Shared create path for GIBDD documents; it returns the server's newly created record as a
     * Subscription.
     */
    private fun createSubscription(
        provider: Provider,
        description: String?,
        kind: String?,
        deliveryChannels: Set<DeliveryChannel>?,
        params: Map<String, Any?>
    ): Subscription {
        // A null set means no channels were chosen yet, so the repository's enabled channels are
        // used instead.
        val channels = deliveryChannels ?: documentRepository.getEnabledDeliveryChannels()
        val res = executeForPayload(
            api.createSubscription(
                isAnonymous = !securityUseCase.isSessionExpired(),
                provider = provider.providerName,
                description = description,
                kind = kind,
                channels = channels.joinChannels(),
                params = params,
                sessionId = securityUseCase.requireSession()
            )
        )
        return res.toSubscription()
    }

    /**
     * Logs and reports a record whose series number fails validation
     */
    private fun isSeriesNumberValid(doc: DocumentRecord): Boolean {
        // Each invalid record is both logged and sent to errorReporter; the false result lets
        // fetchDocuments filter it out.
        if (doc.documentNumber.isValid()) return true
        Logger.log(5, null, SubscriptionServiceImpl::class.java.name, "Subscriber returned invalid series number: ${doc.documentNumber}, serverId: ${doc.serverId}", null)
        errorReporter.report("Subscriber returned invalid series number: ${doc.documentNumber}, serverId: ${doc.serverId}")
        return false
    }

    override fun updateVehicleSubscription(vehicle: VehicleAsset) {
        // This throws if the vehicle has no attached subscription, so a vehicle must be created on
        // the server before it can be updated.
        val srvSubscription = vehicle.vehicleLicense.subscription!!
        // A null vehicle name is sent as an empty description rather than omitted, unlike the
        // driver-license update, which passes its description through as is.
        updateSubscription(
            srvSubscription.provider,
            srvSubscription.serverId,
            vehicle.name.orEmpty(),
            srvSubscription.kind,
            srvSubscription.deliveryChannels,
            vehicle.requestParams()
        )
    }

    /**
     * A failure fetching GIBDD records propagates to the caller, while any exception fetching
     * insurance records is swallowed. The documents are still returned in that case, just without
     * insurance reminders.
     */
    override fun fetchDocuments(): Documents {
        val subscriptionsRes = executeForPayload(
            api.providerSubscriptions(
                isCount = false,
                provider = Provider.GIBDD.providerName,
                sessionId = securityUseCase.requireSession(),
                isAnonymous = !securityUseCase.isSessionExpired()
            )
        )
        val insuranceSubscriptionsRes = try {
            executeForPayload(
                api.providerSubscriptions(
                    isCount = false,
                    provider = Provider.INSURANCE.providerName,
                    sessionId = securityUseCase.requireSession(),
                    isAnonymous = !securityUseCase.isSessionExpired()
                )
            )
        } catch (e: Exception) {
            SubscriptionList(emptyList())
        }
        // The same filter is applied to insurance records below, so an insurance record with an
        // invalid number is never matched to a vehicle.
        val subscriptions = subscriptionsRes.subscriptions.filter { isSeriesNumberValid(it) }
        subscriptions.forEach {
            val title = it.title
            val senderName = it.senderName
            // This clears the title when its normalized form equals the normalized sender name,
            // which holds the plate. It mutates the record before toSubscription runs, so both the
            // vehicle name and the subscription description become "".
            if (title != null && senderName != null && title.normalize() == senderName.normalize()) it.title = ""
        }
        val insuranceSubscriptions = insuranceSubscriptionsRes.subscriptions.filter { isSeriesNumberValid(it) }
        val vehicleLicenses = arrayListOf<VehicleAsset>()
        val driverLicenses = arrayListOf<DriverLicense>()
        // Records whose documentType is neither driver license nor vehicle license are ignored by
        // both loops.
        subscriptions.filter { it.documentType == DocumentType.DRIVER_LICENSE }.forEach { sub ->
            val driverLicense = DriverLicense(sub.documentNumber)
            driverLicense.name = sub.documentName
            driverLicense.subscription = sub.toSubscription()
            driverLicenses.add(driverLicense)
        }
        subscriptions.filter { it.documentType == DocumentType.VEHICLE_LICENSE }.forEach {
            val vehicleLicense = VehicleLicense(it.documentNumber)
            vehicleLicense.licensePlate = it.senderName
            vehicleLicense.subscription = it.toSubscription()
            vehicleLicense.ownerName = it.documentName
            // The lookup below takes the first insurance record with the same document number and
            // a pageCount of 3714. When that record has no issueTime, insuranceReminder is set to
            // null.
            val vehicle = VehicleAsset(vehicleLicense = vehicleLicense, name = it.title)
            // 3714 is the insurance type code sent as "fieldinsuranceType"
            insuranceSubscriptions.firstOrNull { vehicle.vehicleLicense.seriesNumber == it.documentNumber && it.pageCount == 3714 }?.let { insurance ->
                vehicle.insuranceReminder = insurance.issueTime?.let { date ->
                    InsuranceReminder(
                        date = date,
                        subscription = insurance.toSubscription(),
                        recipientName = insurance.recipientName
                    )
                }
            }

            vehicleLicenses.add(vehicle)
        }
        // Vehicles and driver licenses keep the order of the server's list.
        return Documents(vehicleLicenses, driverLicenses)
    }

    override fun deleteSubscription(subscription: Subscription) {
        // A null serverId throws IllegalArgumentException while the arguments are evaluated,
        // before requireSession is called or any request is built.
        executeForAck(
            api.deleteSubscription(
                provider = subscription.provider.providerName,
                subscriptionId = subscription.serverId ?: throw IllegalArgumentException("ServerSubscription serverId can't be null"),
                sessionId = securityUseCase.requireSession(),
                isAnonymous = !securityUseCase.isSessionExpired()
            )
        )
    }

    override fun createInsuranceSubscription(
        reminder: InsuranceReminder,
        vehicleLicense: VehicleLicense,
    ): Subscription {
        val srvSubscription = reminder.subscription
        val params = mutableMapOf<String, Any>().apply {
            // fetchDocuments attaches only insurance records whose pageCount equals this same
            // number, so the two values are kept equal.
            this["fieldinsuranceType"] = 3714
            this["fielddocument"] = vehicleLicense.seriesNumber
            this["fieldexpireDate"] = reminder.date.milliseconds
            // fieldorderID is added only when a recipient name is set, and description and kind
            // are sent as null, so Retrofit omits them.
            reminder.recipientName?.let {
                this["fieldorderID"] = it
            }
        }
        // Unlike the GIBDD create path, the fallback here is getDeliveryChannels rather than
        // getEnabledDeliveryChannels.
        val channels = srvSubscription?.deliveryChannels ?: documentRepository.getDeliveryChannels()
        val res = executeForPayload(
            api.createSubscription(
                isAnonymous = !securityUseCase.isSessionExpired(),
                provider = Provider.INSURANCE.providerName,
                channels = channels.joinChannels(),
                description = null,
                kind = null,
                params = params,
                sessionId = securityUseCase.requireSession()
            )
        )
        return res.toSubscription()
    }

    override fun updateDriverLicenseSubscription(driverLicense: DriverLicense) {
        // This throws if the license has no attached subscription; its stored description and kind
        // are resent unchanged alongside freshly built params.
        val srvSubscription = driverLicense.subscription!!
        updateSubscription(
            srvSubscription.provider,
            srvSubscription.serverId,
            srvSubscription.description,
            srvSubscription.kind,
            srvSubscription.deliveryChannels,
            driverLicense.requestParams()
        )
    }

    override fun createDriverLicenseSubscription(driverLicense: DriverLicense): Subscription {
        val srvSubscription = driverLicense.subscription
        // Any existing subscription's description, kind and channels are reused; when there is
        // none, description and kind are omitted and the channels come from the repository.
        return createSubscription(
            Provider.GIBDD,
            srvSubscription?.description,
            srvSubscription?.kind,
            srvSubscription?.deliveryChannels,
            driverLicense.requestParams()
        )
    }

    override fun hasAnonymousSubscriptions(anonymousSessionId: String): Boolean {
        // Uses the given session id with anonymous set to true instead of the security use case,
        // and is true when at least one subscription comes back.
        return executeForPayload(api.allSubscriptions(anonymousSessionId, true)).subscriptions.isNotEmpty()
    }

    override fun updateNotificationChannels(provider: Provider, channels: Set<DeliveryChannel>) {
        // The provider and channels are sent together with the current anonymous flag, and no
        // session id is included.
        return executeForAck(
            api.updateNotificationChannels(
                provider = provider.providerName,
                channels = channels.joinChannels(),
                anonymous = !securityUseCase.isSessionExpired()
            )
        )
    }

    /**
     * Edits an existing subscription on the server
     */
    private fun updateSubscription(
        provider: Provider,
        serverSubscriptionId: String?,
        description: String?,
        kind: String?,
        deliveryChannels: Set<DeliveryChannel>,
        params: Map<String, Any?>
    ) {
        // A null serverSubscriptionId throws IllegalArgumentException before the edit request is
        // built; the description and kind are sent as given, with null values omitted.
        executeForAck(
            api.editSubscription(
                provider = provider.providerName,
                subscriptionId = serverSubscriptionId ?: throw IllegalArgumentException("ServerSubscription serverId can't be null"),
                description = description,
                kind = kind,
                channels = deliveryChannels.joinChannels(),
                isAnonymous = !securityUseCase.isSessionExpired(),
                params = params,
                sessionId = securityUseCase.requireSession()
            )
        )
    }
}
