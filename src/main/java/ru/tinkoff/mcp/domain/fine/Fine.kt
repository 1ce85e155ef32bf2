/*
 * Models one traffic fine and derives from its raw fields the values callers need: payment state,
 * expiry and discount day counts, issuing authority and the payer's document. Bill status and
 * payment are linked through their setters: setting status PS marks the payment details OK,
 * setting PF drops the payment, and a payment assigned under PS is marked OK. Expiry uses
 * expireDate when it is non-zero and otherwise resolutionDate plus 70 days. isExpired,
 * getDaysBeforeExpire and isDiscountAvailable all build on getExpirationDays. Construction fails
 * when the uin has the FSSP prefix but no bailiffInfo is given, and originalUin relies on that
 * check.
 */
package ru.tinkoff.mcp.domain.fine

import java.io.Serializable
import java.math.BigDecimal
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.DocumentInfo
import ru.talrifen.cards.Logger
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.DocumentType
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.fine.payment.Payment
import ru.tinkoff.mcp.domain.fine.payment.PaymentStatus
import ru.tinkoff.mcp.domain.fine.payment.money.Currency
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

/**
 * Данные по штрафу гибдд
 */
class Fine(status: BillStatus? = null,
           val uin: String,
           val amount: MoneyAmount,
           fullAmount: MoneyAmount? = null,
           val resolutionDate: Long? = null,
           val expireDate: Long? = null,
           val amountValidUntil: Long? = null,
           val offenceShortStatement: String? = null,
           val offenceStatement: String? = null,
           val offenceClause: String? = null,
           val offenceDate: Long? = null,
           val address: String? = null,
           val coordinates: Coordinates? = null,
           val region: String? = null,
           val hasPhoto: Boolean,
           val driverFullName: Name? = null,
           val altPayerId: String? = null,
           val bailiffInfo: BailiffInfo? = null,
           var subscriptionId: Long? = null,
           var persistentId: Long = 0,
           paymentFields: List<PaymentField>? = null,
           payment: Payment? = null,
           var markedAsPaidDate: Long? = null,
           val maskedLicensePlate: String? = null)
    : Serializable {
    //region Properties
    /**
     * Статус платежа
     */
    var status: BillStatus = status ?: DEFAULT_BILL_STATUS
        set(value) {
            // The field is written before the switch so that the payment setter, reached through
            // the PF branch, already sees the new status.
            field = value
            when (field) {
                // Only changes details that already exist; with no payment or no details nothing
                // happens.
                BillStatus.PS -> payment?.details?.status = PaymentStatus.OK
                // With payment null and PF not being ARCH, isPaid turns false right after this
                // assignment.
                BillStatus.PF -> payment = null
                else -> {
                    // do nothing
                }
            }
        }

    /**
     * Полная сумма штрафа
     * (Если сервер не передал fullAmount, устанавливается нулевая сумма в валюте по умолчанию).
     */
    val fullAmount = fullAmount ?: MoneyAmount(BigDecimal.ZERO, Currency.defaultCurrency)

    /**
     * Exposes the constructor list unchanged, null when none was given; it takes part in equals
     * and hashCode.
     */
    val additionalPaymentFields = paymentFields

    /**
     * Starts as null and gets the constructor value in the init block below, which must come after
     * the status declaration because this setter reads status.
     */
    var payment: Payment? = null
        set(value) {
            // The status check ensures that, at the moment of assignment, a PS fine's payment
            // details are set to OK.
            field = value
            if (status == BillStatus.PS) {
                field?.details?.status = PaymentStatus.OK
            }
        }

    init {
        // assigned through the setter so that a paid status is applied to the payment details
        this.payment = payment
    }
    //endregion

    //region Property Fields
    val isPaid get() = payment != null || status == BillStatus.ARCH
    val isPaymentFailed get() = status == BillStatus.PF
    //endregion

    //region Methods
    private fun getDefaultExpireTime() = if (resolutionDate != null) AppUtils.addDays(Time(resolutionDate), DEFAULT_MCP_PENALTY_EXPIRE_PERIOD) else null

    /**
     * Zero is treated like a missing date, so a fine with expireDate 0 falls back to the default
     * period from resolutionDate.
     */
    private fun getExpireTime() = when {
        expireDate != 0L && expireDate != null -> Time(expireDate!!)
        else -> null
    }

    /**
     * Compares every constructor value except maskedLicensePlate, plus the derived fullAmount;
     * mutable fields such as status, payment and persistentId take part, so changing them changes
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Fine

        if (persistentId != other.persistentId) return false
        if (subscriptionId != other.subscriptionId) return false
        if (status != other.status) return false
        if (markedAsPaidDate != other.markedAsPaidDate) return false
        if (uin != other.uin) return false
        if (amount != other.amount) return false
        if (fullAmount != other.fullAmount) return false
        if (resolutionDate != other.resolutionDate) return false
        if (expireDate != other.expireDate) return false
        if (amountValidUntil != other.amountValidUntil) return false
        if (offenceShortStatement != other.offenceShortStatement) return false
        if (offenceStatement != other.offenceStatement) return false
        if (offenceClause != other.offenceClause) return false
        if (offenceDate != other.offenceDate) return false
        if (address != other.address) return false
        if (coordinates != other.coordinates) return false
        if (region != other.region) return false
        if (bailiffInfo != other.bailiffInfo) return false
        if (hasPhoto != other.hasPhoto) return false
        if (driverFullName != other.driverFullName) return false
        if (altPayerId != other.altPayerId) return false
        if (additionalPaymentFields != other.additionalPaymentFields) return false
        if (payment != other.payment) return false

        return true
    }

    /**
     * Возвращает кол-во дней до истечения штрафа (штраф не просрочен ), начиная с timePoint
     */
    fun getDaysBeforeExpire(timePoint: Time) = getExpirationDays(timePoint)?.unaryMinus()

    /**
     * Returns null without amountValidUntil. The day count is floored and positive counts gain one
     * day: 2.7 days gives 2 then 3, 0.4 gives 0, and -1.2 gives -2.
     */
    fun getDiscountDays(currentTime: Time): Int? {
        val validToMillis = amountValidUntil ?: return null
        val validToTime = Time(validToMillis)
        val days = Math.floor(AppUtils.daysBetween(currentTime, validToTime)).toInt()
        return if (days > 0) days + 1 else days
    }

    /**
     * A null altPayerId gives null at once; otherwise the type comes from the id's prefix and the
     * series from a fixed slice, and both must succeed or the result is null.
     */
    fun getDocumentInfo(): DocumentInfo? {
        return altPayerId?.let { altPayer ->
            val docType = when {
                altPayer.startsWith(VEHICLE_LICENSE_DOC_TYPE_PREFIX) -> DocumentType.VEHICLE_LICENSE
                altPayer.startsWith(DRIVER_LICENSE_DOC_TYPE_PREFIX) -> DocumentType.DRIVER_LICENSE
                else -> {
                    Logger.log(5, this::class.java.name, "Invalid doc type from altPayerId $altPayer")
                    null
                }
            }
            // The slice is attempted even when the prefix was unknown; an id shorter than 22
            // characters makes substring throw, which is caught, logged and turned into null.
            val docSeries = try {
                altPayer.substring(ALT_PAYER_VEHICLE_LICENSE_START_INDEX, ALT_PAYER_VEHICLE_LICENSE_END_INDEX)
            } catch (e: Exception) {
                Logger.log(this::class.java.name, "Invalid series number from altPayerId $altPayer", e)
                null
            }
            if (docType != null && docSeries != null) {
                DocumentInfo(docType, docSeries)
            } else {
                null
            }
        }
    }

    /**
     * An explicit expiry date wins over the default one. The fractional count is rounded up and
     * negative values move one further from zero: 2.3 gives 3, -2.5 gives -2 then -3, and -0.5
     * rounds to 0 and stays 0. isExpired treats any positive result as expired.
     */
    fun getExpirationDays(timePoint: Time): Int? {
        val expireTime = getExpireTime() ?: getDefaultExpireTime() ?: return null
        val days = Math.ceil(AppUtils.daysBetween(expireTime, timePoint)).toInt()
        return if (days < 0) days - 1 else days
    }

    /**
     * For FSSP fines the UIN of the underlying fine comes from bailiffInfo, whose presence the
     * init check at the end enforces during construction.
     */
    val originalUin get() =
            if (isGivenByFSSP()) {
                bailiffInfo!!.originalFineUIN
            } else {
                uin
            }

    /**
     * An OK payment status wins first; otherwise PS and PW map directly, and every other bill
     * status falls back to the payment's own status or WAITING.
     */
    fun getPaymentStatus(): PaymentStatus {
        if (payment?.details?.status == PaymentStatus.OK) {
            return PaymentStatus.OK
        }
        return when (status) {
            BillStatus.PS -> PaymentStatus.OK
            BillStatus.PW -> PaymentStatus.WAITING
            else -> payment?.details?.status ?: PaymentStatus.WAITING
        }
    }

    /**
     * Folds the same fields as equals, multiplying by 31 and using 0 for nulls, so equal fines
     * hash equally; a fine mutated after being put in a hash-based collection will hash
     * differently.
     */
    override fun hashCode(): Int {
        var result = persistentId.hashCode()
        result = 31 * result + (subscriptionId?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + (markedAsPaidDate?.hashCode() ?: 0)
        result = 31 * result + uin.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + fullAmount.hashCode()
        result = 31 * result + (resolutionDate?.hashCode() ?: 0)
        result = 31 * result + (expireDate?.hashCode() ?: 0)
        result = 31 * result + (amountValidUntil?.hashCode() ?: 0)
        result = 31 * result + (offenceShortStatement?.hashCode() ?: 0)
        result = 31 * result + (offenceStatement?.hashCode() ?: 0)
        result = 31 * result + (offenceClause?.hashCode() ?: 0)
        result = 31 * result + (offenceDate?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (coordinates?.hashCode() ?: 0)
        result = 31 * result + (region?.hashCode() ?: 0)
        result = 31 * result + (bailiffInfo?.hashCode() ?: 0)
        result = 31 * result + hasPhoto.hashCode()
        result = 31 * result + (driverFullName?.hashCode() ?: 0)
        result = 31 * result + (altPayerId?.hashCode() ?: 0)
        result = 31 * result + (additionalPaymentFields?.hashCode() ?: 0)
        result = 31 * result + (payment?.hashCode() ?: 0)
        return result
    }

    /**
     * Можно ли воспользоваться скидкой за погашение штрафа
     * @param timePoint Момент времени, на который проверяется доступность скидки
     */
    fun isDiscountAvailable(timePoint: Time): Boolean {
        // Amounts are compared by value only, not by currency. A null from isExpired, meaning no
        // expiry date can be derived, blocks the discount, as does a zero or past
        // amountValidUntil. Example: fullAmount 1000, amount 500, not expired and valid until
        // tomorrow gives true.
        return fullAmount.value > BigDecimal.ZERO &&
                fullAmount.value > amount.value &&
                isExpired(timePoint) == false &&
                amountValidUntil != null &&
                amountValidUntil != 0L &&
                amountValidUntil > timePoint.milliseconds
    }

    /**
     * Null when neither a non-zero expireDate nor a resolutionDate is known.
     */
    fun isExpired(timePoint: Time): Boolean? = getExpirationDays(timePoint)?.let { it > 0 }
    //endregion

    //region Different check methods

    fun isGivenByAMPP() = originalUin.startsWith(RESOLUTION_AMPP_PREFIX_TYPE_1) ||
            originalUin.startsWith(RESOLUTION_AMPP_PREFIX_TYPE_2)

    /**
     * Checks the raw uin rather than originalUin, because originalUin itself calls this method.
     */
    fun isGivenByFSSP() = uin.startsWith(RESOLUTION_FSSP_PREFIX)

    /**
     * Runs on originalUin, as the AMPP and MADI checks do, so a bailiff fine is attributed to the
     * authority of the fine it enforces.
     */
    val isGivenByGIBDD get() = originalUin.startsWith(RESOLUTION_GIBDD_PREFIX)

    fun isGivenByMADI() = originalUin.startsWith(RESOLUTION_MADI_PREFIX_TYPE_1) ||
            originalUin.startsWith(RESOLUTION_MADI_PREFIX_TYPE_2)

    companion object {
        private const val RESOLUTION_FSSP_PREFIX = "322"
        private const val RESOLUTION_GIBDD_PREFIX = "188"
        private const val RESOLUTION_AMPP_PREFIX_TYPE_1 = "780"
        private const val RESOLUTION_AMPP_PREFIX_TYPE_2 = "03554310"
        private const val RESOLUTION_MADI_PREFIX_TYPE_1 = "782"
        private const val RESOLUTION_MADI_PREFIX_TYPE_2 = "03560430"
        private const val VEHICLE_LICENSE_DOC_TYPE_PREFIX = "124"
        private const val DRIVER_LICENSE_DOC_TYPE_PREFIX = "122"
        // Half-open substring bounds, giving a ten-character series for both document types.
        private const val ALT_PAYER_VEHICLE_LICENSE_START_INDEX = 12
        private const val ALT_PAYER_VEHICLE_LICENSE_END_INDEX = 22
        private val DEFAULT_BILL_STATUS = BillStatus.PR

        /**
         * Через сколько дней после вынесения постановления неоплаченный штраф становится просроченным
         */
        private const val DEFAULT_MCP_PENALTY_EXPIRE_PERIOD = 70
    }
    //endregion

    init {
        // Placed after all property initialisers, so uin and bailiffInfo are set; throwing here
        // rejects the object before any caller can reach originalUin.
        if (isGivenByFSSP() && bailiffInfo == null) {
            throw IllegalArgumentException("Bailiff info is null for fine with uin '$uin'")
        }
    }
}
