/*
 * Talks to the payment HTTP API built from the injected Retrofit instance. It downloads order and
 * receipt PDFs, quotes commission, fetches payment details, emails receipts, pays fines and
 * confirms payments. Each public method turns its domain inputs into string-keyed maps:
 * card-source fields, per-fine provider fields and identity params. Where the endpoint takes a
 * JSON body, the map is serialised with Gson, and the call goes to the inherited execute helpers.
 * One fine and several fines use different endpoints and response shapes: one fine yields a
 * PaymentResponse, several yield a PaymentsResponse keyed by uin, which is mapped back onto the
 * caller's Fine objects.
 */
package ru.tinkoff.mcp.data.service.payment

import com.google.gson.Gson
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.ResponseBody
import ru.talrifen.cards.ApiEnvironment
import ru.talrifen.cards.ApiCallHelper
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.ConfirmationMapper
import ru.talrifen.cards.ConfirmationService
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.GetCurrentTimeUseCase
import ru.talrifen.cards.DeviceDataProvider
import ru.talrifen.cards.NetworkStatusProvider
import ru.talrifen.cards.PaymentService
import ru.talrifen.cards.PaymentService.CardSource
import ru.talrifen.cards.PaymentService.PaymentIdentity
import ru.talrifen.cards.ReceiptRequest
import ru.talrifen.cards.RequestBatch
import retrofit2.Response
import retrofit2.Retrofit
import com.google.gson.reflect.TypeToken
import ru.talrifen.cards.saveToFile
import ru.tinkoff.mcp.data.device.DeviceDataProviderImpl
import ru.tinkoff.mcp.data.repository.api.TinkoffApiException
import ru.tinkoff.mcp.data.repository.api.portal.ResultCode
import ru.tinkoff.mcp.data.service.confirmation.ConfirmationServiceImpl
import ru.tinkoff.mcp.domain.common.exception.ServerException
import ru.tinkoff.mcp.domain.confirmation.Confirmation
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.Commission
import ru.tinkoff.mcp.domain.fine.payment.GroupPayException
import ru.tinkoff.mcp.domain.fine.payment.OperationRejectedException
import ru.tinkoff.mcp.domain.fine.payment.PaymentDetails
import ru.tinkoff.mcp.domain.fine.payment.PaymentResult
import ru.tinkoff.mcp.domain.fine.payment.money.Currency

class PaymentServiceImpl(
        private val gson: Gson,
        private val confirmationService: ConfirmationService,
        private val deviceDataProvider: DeviceDataProvider,
        private val timeUseCase: GetCurrentTimeUseCase,
        configRepository: ConfigRepository,
        private val environment: ApiEnvironment,
        retrofit: Retrofit,
        deauthorizeUserUseCase: DeauthorizeUserUseCase,
        networkStatusProvider: NetworkStatusProvider,
        confirmationFactory: ConfirmationMapper) : ApiCallHelper(deauthorizeUserUseCase, networkStatusProvider, confirmationFactory), PaymentService {

    /**
     * Created on first use, so the Retrofit proxy is built only when a call is actually made.
     */
    private val api: PaymentApi by lazy { retrofit.create(PaymentApi::class.java) }

    override fun downloadPaymentOrder(request: PaymentIdentity, destFile: File) {
        val response = api.downloadPaymentOrder(request.paymentId, buildRequestParams(request))
        // Runs the call synchronously on the calling thread; the file is written only if
        // saveResponseToFile's status and PDF checks pass.
        saveResponseToFile(response.execute(), destFile)
    }

    override fun downloadPaymentReceipt(request: PaymentIdentity, destFile: File) {
        val response = api.downloadPaymentReceipt(request.paymentId, buildRequestParams(request))
        saveResponseToFile(response.execute(), destFile)
    }

    /**
     * Quotes the commission for all fines in one grouped request. Unlike payFines, card sources
     * carry only the card number or saved-card id, with no expiry date or security code, and
     * PartCard is accepted. An empty list throws IllegalArgumentException.
     */
    override fun calculateCommission(fines: List<Fine>, paymentWay: CardSource, payerName: Name?): Commission {
        require(fines.isNotEmpty()) { "Fines list can't be empty" }

        val groupPayParams = mutableMapOf<String, Any?>()
        val sourceParams: Map<String, Any?> = when (paymentWay) {
            is CardSource.PartCard -> buildNewCardParams(paymentWay.number, null, null)
            is CardSource.Card -> buildNewCardParams(paymentWay.number, null, null)
            is CardSource.SavedCard -> buildCardParams(paymentWay.id, null)
            is CardSource.GooglePay -> buildGooglePayData(paymentWay.googlePayToken)
        }
        groupPayParams.putAll(sourceParams)
        // A null payer name means the fio provider field is left out entirely rather than sent
        // empty.
        val payerNameStr = payerName?.let { formatFullName(it) }
        // Keyed by uin, so two fines with the same uin collapse into one entry, and the later one
        // wins.
        val paymentData = fines.associateBy({ it.uin }, {
            mapOf(
                    "moneyAmount" to it.amount.value,
                    "currency" to it.amount.currency.name,
                    "provider" to "gibdd-online-rf",
                    "providerFields" to mutableMapOf(
                            "bill" to it.uin,
                            "date" to it.resolutionDate.toString()).also { fields ->
                        payerNameStr?.let { fields["fio"] = it }
                    }
            )
        })
        groupPayParams["paymentData"] = paymentData

        return executeForPayload(api.groupCommission(gson.toJson(groupPayParams)))
    }

    override fun getPaymentDetails(request: PaymentIdentity): PaymentDetails {
        val params = buildRequestParams(request)
        val call = api.getPaymentDetails(request.paymentId, params)
        return executeForPayload(call)
    }

    /**
     * One identity goes through the plain endpoint with the email as its own argument. Several are
     * packed into one RequestBatch of send_receipt requests, each carrying the email under "to"
     * and its payment id next to its identity params. An empty list throws
     * IllegalArgumentException.
     */
    override fun sendReceipt(requests: List<PaymentIdentity>, email: String) {
        require(requests.isNotEmpty()) { "Requests list can't be empty" }
        if (requests.size == 1) {
            val requestFirst = requests.first()
            execute(api.sendReceipt(requestFirst.paymentId, email, buildRequestParams(requestFirst)))
        } else {
            val batch = RequestBatch()
            requests.forEach { request ->
                val paymentId = request.paymentId
                // Copied into a mutable map so the per-request keys can be added without touching
                // the map buildRequestParams returned.
                val params = buildRequestParams(request).toMutableMap()
                params["to"] = email
                params["paymentId"] = request.paymentId
                val receiptRequest = ReceiptRequest("send_receipt", paymentId, params)
                batch.addRequest(receiptRequest)
            }
            executeMap(api.groupedSendReceipt(batch))
        }
    }

    /**
     * Pays one or more fines and returns each fine's result: the pay endpoint handles one fine,
     * the grouped endpoint handles several. check throws IllegalStateException on an empty list.
     * An API error with OPERATION_REJECTED becomes OperationRejectedException. An error whose
     * payload is a PaymentsResponse with an errors map becomes GroupPayException, listing the
     * fines whose uin appears in that map. Any other API error is rethrown unchanged.
     */
    @Throws(TinkoffApiException::class, GroupPayException::class, OperationRejectedException::class)
    override fun payFines(namePayer: Name, fines: List<Fine>, paymentWay: CardSource, userPaymentId: String): Map<Fine, PaymentResult> {
        check(fines.isNotEmpty())
        return try {
            val params = buildGroupPaymentParams(namePayer, fines, paymentWay)
            val payloadJson = gson.toJson(params)

            // Accept-Language is the language code of the device locale.
            val headers = mapOf(
                    "Accept" to "*/*",
                    "Accept-Language" to (deviceDataProvider as DeviceDataProviderImpl).getLocale().language
            )

            // Card-attach and device parameters travel alongside the JSON body as a separate
            // argument.
            val cardAttachParams = buildPaymentParams(paymentWay, userPaymentId)
            if (fines.size == 1) {
                toSinglePaymentResult(fines.first(), executeForPayload(api.pay(payloadJson, cardAttachParams, headers)))
            } else {
                toGroupPaymentResults(fines, executeForPayload(api.groupPayFine(payloadJson, cardAttachParams, headers)))
            }
        } catch (ex: TinkoffApiException) {
            if (ex.envelope.resultCode == ResultCode.OPERATION_REJECTED) {
                throw OperationRejectedException(ex.envelope.trackingId, ex.envelope.plainMessage)
            }

            // Fines the server reported errors for
            val payloadErrors = (ex.envelope.payload as? PaymentsResponse)?.errors?.keys
                    ?: throw ex
            // For example, with fines A, B and C and errors keyed only by B's uin, the exception
            // carries just [B].
            throw GroupPayException(fines.filter { it.uin in payloadErrors })
        }
    }

    /**
     * Collects browser-like device details, the notification URL and the attach-card flag that
     * every payment sends. timezone is the default zone's raw UTC offset in minutes, e.g. 10800000
     * ms becomes 180; rawOffset ignores daylight saving.
     */
    private fun buildPaymentParams(paymentWay: CardSource, userPaymentId: String? = null): Map<String, Any?> {
        val defaultAttachCardParams = mutableMapOf<String, Any?>().apply {
            put("timezone", TimeUnit.MILLISECONDS.toMinutes(timeUseCase.defaultTimeZone.rawOffset.toLong()))
            val metrics = (deviceDataProvider as DeviceDataProviderImpl).context.resources.displayMetrics
            put("device_screen_width", metrics.widthPixels)
            put("device_screen_height", metrics.heightPixels)
            put("javaEnabled", "false")
            put("javaScriptEnabled", "true")
            put("colorDepth", 48)
            put("notificationUrl", environment.getNotificationUrl())
        }
        val attachCardParams = mutableMapOf<String, Any?>().apply { putAll(defaultAttachCardParams) }

        (paymentWay as? CardSource.Card)?.let { attachCardParams["attachCard"] = it.needAttachCard }
                ?: (attachCardParams.put("attachCard", false))
        // Stored even when null, so the userPaymentId key is always present.
        attachCardParams["userPaymentId"] = userPaymentId

        return attachCardParams
    }

    /**
     * Merges the card-source fields and the fine fields into one top-level map. For a single fine,
     * its fields sit at top level next to the card fields; for several fines, they are nested
     * under paymentData and keyed by uin. A PartCard source reaches the else branch and throws
     * IllegalArgumentException.
     */
    private fun buildGroupPaymentParams(namePayer: Name, fines: List<Fine>, paymentWay: CardSource): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()

        val sourceParams: Map<String, Any?> = when (paymentWay) {
            is CardSource.GooglePay -> buildGooglePayData(paymentWay.googlePayToken)
            is CardSource.SavedCard -> buildCardParams(paymentWay.id, paymentWay.securityCode)
            is CardSource.Card -> buildNewCardParams(paymentWay.number, paymentWay.expireDate, paymentWay.securityCode)
            else -> throw IllegalArgumentException("Can be paid through Card,SavedCard or Card")
        }
        map.putAll(sourceParams)

        val paymentData = mutableMapOf<String, Any?>()
        // With exactly one fine the let block runs and returns a non-null Unit, so the elvis
        // branch is skipped; with several fines singleOrNull gives null and the grouped branch
        // runs instead.
        fines.singleOrNull()?.let {
            paymentData.putAll(buildFineFields(it, namePayer))
            map.putAll(paymentData)
        } ?: fines.associateBy({ it.uin }, { buildFineFields(it, namePayer) }).also {
            paymentData["paymentData"] = it
            map.putAll(paymentData)
        }
        return map
    }

    /**
     * Completes a payment that needed confirmation, passing userPaymentId as a header. The
     * response type handed to the confirmation service follows the fine count, as in payFines:
     * PaymentResponse for one fine, PaymentsResponse for several. An empty list throws
     * IllegalStateException.
     */
    override fun confirmPayment(fines: List<Fine>, confirmation: Confirmation, confirmValue: String, userPaymentId: String): Map<Fine, PaymentResult> {
        check(fines.isNotEmpty())
        val headers = mapOf("userPaymentId" to userPaymentId)
        return if (fines.size == 1) {
            val payment = (confirmationService as ConfirmationServiceImpl).confirm(PaymentResponse::class.java, confirmation, confirmValue, headers)
            toSinglePaymentResult(fines.first(), payment)
        } else {
            val payment = (confirmationService as ConfirmationServiceImpl).confirm(PaymentsResponse::class.java, confirmation, confirmValue, headers)
            toGroupPaymentResults(fines, payment)
        }
    }

    /**
     * Maps each identity variant to query params. ById needs none, WithHash sends the hash, and
     * WithPayer identifies the payment by provider, bill number and payer name.
     */
    private fun buildRequestParams(request: PaymentIdentity): Map<String, String> {
        return when (request) {
            is PaymentIdentity.ById -> emptyMap()
            is PaymentIdentity.WithHash -> mapOf("paymentHash" to request.paymentHash)
            is PaymentIdentity.WithPayer -> mapOf(
                    "provider" to "gibdd-online-rf",
                    "fieldbill" to request.uin,
                    "fieldfio" to formatFullName(request.payerName)
            )
        }
    }

    /**
     * Builds one fine's payment entry. The fine's extra fields are written first, so the fixed
     * keys bill, fio, date and fullAmount override any extras with the same name. The currency is
     * always the default currency rather than the fine's own, which differs from
     * calculateCommission.
     */
    private fun buildFineFields(fine: Fine, payerName: Name): Map<String, Any?> {
        val providerFields = mutableMapOf<String, Any>().apply {
            fine.additionalPaymentFields?.forEach { put(it.id, it.value) }
            put("bill", fine.uin)
            put("fio", formatFullName(payerName))
            put("date", fine.resolutionDate.toString())
            put("fullAmount", fine.fullAmount.value.toString())
            fine.altPayerId?.let { put("altPayerIdentifier", it) }
            // amountValidUntil is truncated to a whole number by toLong before it is sent as text.
            fine.amountValidUntil?.let { put("validUntil", it.toLong().toString()) }
        }

        return mutableMapOf<String, Any?>().apply {
            put("providerFields", providerFields)
            put("moneyAmount", fine.amount.value)
            put("currency", Currency.defaultCurrency.name)
            put("provider", "gibdd-online-rf")
        }
    }

    /**
     * Joins last name, first name and patronymic with spaces, turning missing parts into empty
     * strings. trim removes only outer spaces, so a missing middle part leaves a double space,
     * e.g. last "A", no first name, patronymic "C" gives "A  C".
     */
    private fun formatFullName(name: Name): String = "${name.lastName ?: ""} ${name.firstName ?: ""} ${name.patronymic ?: ""}".trim()

    /**
     * Checks the HTTP status and extracts the body through the inherited helpers. Only a body
     * whose content subtype is pdf is accepted; any other type, or a missing content type, throws
     * ServerException before the file is touched.
     */
    private fun saveResponseToFile(response: Response<ResponseBody>, destFile: File) {
        checkSuccessful(response)
        val responseBody = extractBody(response)
        val mediaType = responseBody.contentType()?.subtype()
        if (mediaType != MediaType.parse("application/pdf")!!.subtype()) {
            throw ServerException("Unsupported file type")
        }

        responseBody.byteStream().saveToFile(destFile)
    }

    /**
     * The token string is parsed as a JSON object and embedded as a nested map, so it is sent as
     * structured JSON rather than as a quoted string; invalid JSON makes Gson throw.
     */
    private fun buildGooglePayData(encryptedData: String): Map<String, Any> {
        val data = gson.fromJson<Map<String, Any>>(encryptedData, object : TypeToken<Map<String, Any>>() {}.type)
        return mapOf(
                "encryptedData" to data,
                "paymentSystem" to "googlePay")
    }

    /**
     * securityCode is added only when given, so calculateCommission sends just cardId.
     */
    private fun buildCardParams(cardId: String, securityCode: String? = null): Map<String, String> {
        return hashMapOf<String, String>("cardId" to cardId)
                .apply {
                    if (securityCode != null) {
                        this["securityCode"] = securityCode
                    }
                }
    }

    /**
     * Null arguments are left out rather than sent as nulls, and expireDate goes out under the key
     * expiryDate.
     */
    private fun buildNewCardParams(cardNumber: String? = null, expireDate: String? = null, securityCode: String? = null): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            if (cardNumber != null) {
                this["cardNumber"] = cardNumber
            }
            if (expireDate != null) {
                this["expiryDate"] = expireDate
            }
            if (securityCode != null) {
                this["securityCode"] = securityCode
            }
        }
    }

    private fun toSinglePaymentResult(fine: Fine, paymentResponse: PaymentResponse): Map<Fine, PaymentResult> {
        // requireNotNull throws IllegalArgumentException when the response has no payment.
        return mapOf(fine to requireNotNull(paymentResponse.payment))
    }

    /**
     * Re-keys the server's uin map onto the caller's Fine objects. A uin with no matching fine
     * throws IllegalStateException, and a null map throws NullPointerException at !!. Fines the
     * server left out are simply absent from the result.
     */
    private fun toGroupPaymentResults(fines: List<Fine>, paymentsResponse: PaymentsResponse): Map<Fine, PaymentResult> {
        return paymentsResponse.paymentsByUin!!
                .mapKeys { (uin, _) -> fines.find { it.uin == uin } ?: throw IllegalStateException("uin not found in fines") }
    }
}
