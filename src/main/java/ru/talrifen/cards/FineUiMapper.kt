/*
 * Turns domain fines into display models measured against the server's current time. toFineUi
 * formats dates, payment text, the owning document's name, a colored status line and a tinted
 * offence icon. toFineUiList maps a list through it, and toFineListState splits fines into unpaid
 * and paid groups and sums the unpaid prices. A fine counts as paid when it has a payment or is
 * archived, and that flag drives payability, the subtitle and the icon tint. The map from offence
 * clause to icon is loaded once into SharedStringCache and reused.
 */
package ru.talrifen.cards

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import java.math.BigDecimal
import kotlin.math.absoluteValue
import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.PaymentStatus
import ru.tinkoff.mcp.domain.fine.payment.money.Currency
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.mcp.fine.list.model.PaymentUi
import ru.tinkoff.mcp.fine.list.model.PaymentUi.PaymentProcessingState
import ru.talrifen.cards.R.color as GreyColorRes
import ru.talrifen.cards.R.color as BlueColorRes
import ru.talrifen.cards.R.drawable as DrawableIds2
import ru.talrifen.cards.R.raw as PenaltyIconRes

/**
 * Форматирует данные для отображения на UI
 */
class FineUiMapper(
    private val context: Context,
    private val dateFormatter: DateFormatter,
    private val getCurrentTimeUseCase: StatefulView,
    private val documentNameShaper: DefaultNameResolver,
    private val fineDescription: OffenceStatementFormatter,
) {

    /**
     * Builds one FineUi. Documents are used only to resolve the title, and cache makes the vehicle
     * search run even when the documents list no vehicles.
     */
    fun toFineUi(fine: Fine, documents: Documents? = null, cache: Boolean = false): FineUi {
        // The injected StatefulView must be a ServerTimeProvider for this cast to succeed;
        // currentTime is read once and reused by every discount, expiry and color check below.
        val currentTime = (getCurrentTimeUseCase as ServerTimeProvider).currentTime

        // Built only when the fine has a payment; a null paymentUi later marks the fine unpaid
        // unless it is archived.
        val paymentUi = fine.payment?.let { payment ->
            val paymentDateStr = dateFormatter.formatDate(payment.paymentDate)
            // Only PaymentStatus.OK counts as settled; every other status shows as processing.
            val processingState = when (fine.getPaymentStatus()) {
                PaymentStatus.OK -> PaymentProcessingState.OK
                else -> PaymentProcessingState.PROCESSING
            }
            // Joins the card brand name and the formatted masked number with a space, then trims.
            // With only one part present no stray space remains, and with neither the result is
            // empty.
            val cardInfoStr = "${payment.details?.cardBrandInfo?.name.orEmpty()} ${
                payment.details?.maskedCardNumber?.let {
                    AppUtils.formatMaskedCard(it)
                } ?: ""}".trim()
            // A non-empty card text selects the template with date and card; otherwise the
            // template with the date alone is used.
            val fullText = if (cardInfoStr.isNotEmpty()) context.getString(
                R.string.fragment_fine_list_payed_formatter_full_card,
                paymentDateStr,
                cardInfoStr)
            else
                context.getString(R.string.fragment_fine_list_payed_formatter_full, paymentDateStr)
            // The short text carries only the date; commission is null when payment details are
            // absent.
            PaymentUi(
                context.getString(R.string.fragment_fine_list_payed_formatter_short, paymentDateStr),
                fullText,
                payment.amount,
                processingState,
                payment.details?.commission,
            )
        }

        // Prefers offenceDate in the offence format and falls back to resolutionDate as a day of
        // month; with both absent the date is null.
        val offenceDate = fine.offenceDate?.let { dateFormatter.formatOffenceDate(it.toLong()) }
            ?: fine.resolutionDate?.let { dateFormatter.formatDayOfMonth(it.toLong()) }

        // Both values come from resolutionDate: the day-of-month form becomes the price suffix,
        // and the full date goes into the protocol text.
        val paymentDate =
            fine.resolutionDate?.let { dateFormatter.formatDayOfMonth(it.toLong()) }
        val paymentDateLong =
            fine.resolutionDate?.let { dateFormatter.formatDate(it.toLong()) }

        // With a resolution date the protocol line shows the UIN and that date; without one the
        // short template shows only the UIN.
        val protocolDetails = paymentDateLong?.let {
            context.getString(
                R.string.activity_fine_details_protocol_details,
                fine.originalUin,
                it,
            )
        } ?: context.getString(
            R.string.activity_fine_details_protocol_details_short,
            fine.originalUin,
        )

        // The title comes from the document whose subscription persistentId equals the fine's
        // subscriptionId. When vehicles exist or cache is set, vehicles are searched first and
        // drivers are the fallback; otherwise only drivers are searched. No match leaves the title
        // null.
        val documentName = if (documents?.vehicles?.isNotEmpty() == true || cache) {
            val vehicle = documents?.vehicles?.firstOrNull { v ->
                v.vehicleLicense.subscription?.persistentId == fine.subscriptionId
            }?.let {
                documentNameShaper.resolveVehicleName(it)
            }
            if (vehicle == null) {
                documents?.drivers?.firstOrNull {
                    it.subscription?.persistentId == fine.subscriptionId
                }?.let {
                    documentNameShaper.resolveDriverName(it)
                }
            } else {
                vehicle
            }
        } else {
            documents?.drivers?.firstOrNull {
                it.subscription?.persistentId == fine.subscriptionId
            }?.let {
                documentNameShaper.resolveDriverName(it)
            }
        }

        // An archived bill counts as paid even without a payment record. Only archived fines get
        // the marked-as-paid subtitle, with the marked date on a second line when it is known.
        val isArchived = fine.status == BillStatus.ARCH
        val markedAsPaid = paymentUi != null || isArchived
        val markedAsPaidDescription = if (isArchived) {
            context.getString(R.string.fragment_fine_list_marked_as_paid_description) +
                    fine.markedAsPaidDate?.let { "\n${dateFormatter.formatDate(it.toLong())}" }.orEmpty()
        } else {
            null
        }

        // Shows the amount actually paid when there is a payment, else the fine amount.
        val price = fine.payment?.amount ?: fine.amount

        val description = fineDescription.formatStatement(fine)

        // Takes the first case that matches: passed to bailiffs, then days left on the discount,
        // then days past or left until expiry. The last branch yields null when isExpired or the
        // expiration days are null, and the status then becomes an empty string.
        val statusMessage = when {
            fine.isGivenByFSSP() ->
                context.getString(R.string.fine_passed_to_bailliff_status)

            // checkNotNull requires discount days to be known whenever a discount is available and
            // throws IllegalStateException otherwise.
            fine.isDiscountAvailable(currentTime) ->
                AppUtils.getDaysLeftText(
                    context,
                    checkNotNull(fine.getDiscountDays(currentTime)).toInt(),
                )

            else -> {
                // The absolute value makes -3 and 3 both give 3; isExpired alone decides whether
                // the count reads as overdue or remaining.
                val daysToExpiration = fine.getExpirationDays(currentTime)
                    ?.toInt()
                    ?.absoluteValue
                fine.isExpired(currentTime)?.let { expired ->
                    daysToExpiration?.let { days ->
                        if (expired) {
                            context.getString(
                                R.string.fine_expired_days_status,
                                context.resources.getQuantityString(
                                    R.plurals.expiration_days,
                                    days,
                                    days,
                                ),
                            )
                        } else {
                            AppUtils.getDaysLeftText(
                                context,
                                days,
                            )
                        }
                    }
                }
            }
        }
        var statusString: SpannableString? = null
        if (statusMessage != null) {
            statusString = SpannableString(statusMessage)
            val textColor = AppUtils.getStatusColor(context, fine, currentTime)

            val daysBeforeExpire = fine.getDaysBeforeExpire(currentTime)
            // With 1 to 5 days left before expiry, no discount and not yet expired, coloring
            // starts at the first space, so the text before it keeps the default color. In every
            // other case the whole message is colored.
            val paintLastDaysAsRed = daysBeforeExpire != null
                    && !fine.isDiscountAvailable(currentTime)
                    && fine.isExpired(currentTime) == false
                    && daysBeforeExpire >= 1
                    && daysBeforeExpire <= 5
            statusString.setSpan(
                ForegroundColorSpan(textColor),
                if (paintLastDaysAsRed) statusMessage.indexOf(" ") else 0,
                statusString.length,
                0,
            )
        }

        return FineUi(
            fine = fine,
            title = documentName,
            subtitle = markedAsPaidDescription,
            protocolDetails = protocolDetails,
            date = offenceDate,
            shortOffence = description,
            status = statusString ?: "",
            price = price,
            roundedPriceText = MoneyFormatter.instance.formatRounded(price),
            isPayable = !markedAsPaid,
            priceSuffix = paymentDate,
            isPaymentAllowed = !markedAsPaid && !isArchived,
            icon = run {
                // Loaded lazily on the first call and then shared through SharedStringCache, so
                // later calls and other mapper instances reuse the same map.
                if (SharedStringCache.cache == null) {
                    SharedStringCache.cache =
                        AppUtils.loadMap(context, PenaltyIconRes.penalty_icons, PenaltyIconLoader())
                }
                // An unknown offence clause, or a resource name with no matching drawable
                // (getIdentifier returns 0), falls back to the car icon.
                val resName = SharedStringCache.cache!![fine.offenceClause]
                val resId = if(resName != null)
                    context.resources.getIdentifier(resName, "drawable", context.packageName)
                else
                    0
                val value = if(resId == 0)
                    DrawableIds2.penalty_ic_car
                else
                    resId

                // mutate keeps the tint from reaching other users of the same drawable state; paid
                // fines are tinted grey and the rest blue.
                context.getDrawableCompat(value)!!.apply {
                    mutate()
                    val colorInt = context.getColorCompat(
                        if (markedAsPaid) GreyColorRes.grey_16 else BlueColorRes.blue_6,
                        )
                    setTint(colorInt)
                }
            },
            paymentUi = paymentUi,
        )
    }

    /**
     * Maps each fine in order, with cache left false.
     */
    fun toFineUiList(fines: List<Fine>, documents: Documents?): List<FineUi> =
        fines.map { toFineUi(it, documents) }

    /**
     * The two filters are complements, so each fine lands in exactly one list. The total adds the
     * prices of unpaid fines, which equal fine.amount because they have no payment. For example,
     * 500 and 1500 give 2000 in the default currency, and an empty list gives zero.
     */
    fun toFineListState(fines: List<Fine>, docs: Documents): FinesSummary {
        val unpaidFines = fines.filter { it.payment == null && it.status != BillStatus.ARCH }
            .let { toFineUiList(it, docs) }
        val sum = unpaidFines
            .fold(BigDecimal.ZERO) { acc, fine -> acc + fine.price.value }
            .let { MoneyAmount(it, Currency.defaultCurrency) }
        return FinesSummary(
            unpaidFines = unpaidFines,
            paidFines = fines
                .filter { it.payment != null || it.status == BillStatus.ARCH }
                .let { toFineUiList(it, docs) },
            hasPreviousSearch = docs.hasSearchInProgress(),
            totalAmount = sum,
            unpaidFinesInfo = MoneyFormatter.instance.formatRounded(sum),
        )
    }
}
