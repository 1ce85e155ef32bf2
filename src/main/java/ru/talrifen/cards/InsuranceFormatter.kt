/*
 * Turns vehicle documents and insurance policies into display text and UI state for a
 * vehicle-insurance list. buildVehicleInsuranceItems passes each vehicle through the name, date
 * and plate helpers. It takes the OSAGO state from a bought policy or, when there is none, from
 * the price, and takes the CASCO state from the price alone. The current time and calendar come
 * from getCurrentTimeUseCase, and whether a policy is expiring comes from
 * checkInsurancePolicyProlongationUseCase. Most policy helpers throw when a required field is
 * null.
 */
package ru.talrifen.cards

import android.content.Context

import java.util.Calendar

import kotlin.math.ceil

import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.mcp.insurance.InsuranceState
import ru.tinkoff.tisdk.InsurancePolicy

class InsuranceFormatter(
        val context: Context,
        val documentNameShaper: DefaultNameResolver,
        val getCurrentTimeUseCase: GetCurrentTimeUseCase,
        val checkInsurancePolicyProlongationUseCase: PolicyExpirationUseCase
) {

    /**
     * Prefers the bought policy's end date over the reminder date and returns null when neither
     * exists. This null check decides which group an item falls into when the list is split.
     */
    fun VehicleDocumentsUi.getBoughtPolicyOrInsuranceReminderDate(): Long? {
        osagoUi.policy?.endDate?.let { return it }
        source.insuranceReminder?.date?.let { return it.milliseconds }
        return null
    }

    /**
     * Returns overdue text, a days-left plural, or the end date, depending on how many days
     * remain. A null end date throws IllegalStateException.
     */
    fun getPolicyStatusText(policy: InsurancePolicy): String {
        val endDate = policy.endDate ?: throw IllegalStateException("Required value was null.")
        // The day count is fractional, which is why it is rounded with ceil below.
        val daysLeft = AppUtils.daysBetween(getCurrentTimeUseCase.currentTime, Time(endDate))
        return when {
            daysLeft <= 0 -> "${context.getString(R.string.insurance_overdue)}!"
            // For example, 3.2 days rounds up to 4 and picks the plural for 4. Exactly 14.0 still
            // takes this branch, while 14.5 falls through to the end-date text.
            daysLeft <= 14 -> {
                val roundParam = ceil(daysLeft).toInt()
                context.resources.getQuantityString(R.plurals.ofia_hot, roundParam, roundParam)
            }
            else -> formatPolicyEndDate(policy, false)
        }
    }

    /**
     * Builds the short name from the insurer's names. A missing insurer, last name or first name
     * throws IllegalStateException, while the middle name may be absent.
     */
    fun getInsurerFullName(policy: InsurancePolicy): String {
        val insurer = policy.insurer ?: throw IllegalStateException("Required value was null.")
        val lastName = insurer.lastName ?: throw IllegalStateException("Required value was null.")
        val firstName = insurer.firstName ?: throw IllegalStateException("Required value was null.")
        return formatShortName(lastName, firstName, insurer.middleName)
    }

    // a policy bought through the SDK has its number only (the SDK sets no series)
    fun getSeriesAndNumber(policy: InsurancePolicy) =
            context.getString(R.string.insurance_policy_series_number_format,
                    policy.serial.orEmpty(), policy.number).trim()

    /**
     * Joins the maker and model names with a space. A null vehicle throws IllegalStateException,
     * and a null maker or model fails the !! check.
     */
    fun getVehicleName(policy: InsurancePolicy): String {
        val vehicle = policy.vehicle ?: throw IllegalStateException("Required value was null.")
        return "${vehicle.properties.maker!!.name} ${vehicle.properties.model!!.name}"
    }

    /**
     * Moves the calendar to the policy end and formats "day month" with the genitive month name
     * inside the "until" template. withYear appends the year after a space.
     */
    fun formatPolicyEndDate(policy: InsurancePolicy, withYear: Boolean): String {
        val calendar = getCurrentTimeUseCase.calendar
        val polEndMillis = policy.endDate ?: throw IllegalStateException("Required value was null.")
        calendar.timeInMillis = polEndMillis
        val policyDay = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH starts at 0 for January, so the array must hold twelve names in calendar
        // order.
        val monthText = context.resources.getStringArray(R.array.month_names_genetive)[calendar.get(Calendar.MONTH)]
        val format = "$policyDay $monthText"
        val endDate = context.getString(R.string.insurance_policy_until, format)
        return if (withYear) "$endDate ${calendar.get(Calendar.YEAR)}" else endDate
    }

    /**
     * Returns a single multi-driver entry when isMultiple is set, and otherwise one short name per
     * driver. Null drivers, or drivers that fail isValid, throw IllegalArgumentException.
     */
    fun getDriverNames(policy: InsurancePolicy): Array<String> {
        val drivers = policy.drivers ?: throw IllegalArgumentException("Required value was null.")
        require(drivers.isValid())
        return if (drivers.isMultiple) {
            arrayOf(context.getString(R.string.insurance_multi_driver))
        } else {
            // Assumes that valid non-multiple drivers carry a list and that each driver has a last
            // and first name. Otherwise the !! checks throw.
            val nonMultipleDrivers = drivers.drivers!!
            nonMultipleDrivers.map { formatShortName(it.lastName!!, it.firstName!!, it.middleName) }.toTypedArray()
        }
    }

    /**
     * Example: ("petrov", "anna", "ivanovna") gives "Petrov A. I.", and a null middle name gives
     * "Petrov A.". Only the first letter is upper-cased, so the rest of each name is kept as
     * given.
     */
    fun formatShortName(lastName: String, firstName: String, middleName: String?): String {
        val nextInitial = lastName.capitalize()
        val firstInitial = firstName.capitalize().first()
        val secondInitial = middleName?.capitalize()?.first()
        return if (secondInitial == null) {
            "$nextInitial $firstInitial."
        } else {
            "$nextInitial $firstInitial. $secondInitial."
        }
    }

    /**
     * A loading flag overrides any price. Otherwise a price gives the available state with
     * approximate-price text built from the rounded amount, and a null price gives the
     * not-available state.
     */
    fun createPriceState(price: MoneyAmount?, isInsurancesPriceLoading: Boolean): InsuranceRequest {
        return if (isInsurancesPriceLoading) {
            InsuranceRequest(InsuranceState.INSURANCE_NOT_BOUGHT_PRICE_LOADING)
        } else {
            if (price != null) {
                val formattedPrice = MoneyFormatter.instance.formatRounded(price)
                InsuranceRequest(InsuranceState.INSURANCE_NOT_BOUGHT_PRICE_AVAILABLE,
                        reference = context.getString(R.string.insurance_policy_approximate_price_format, formattedPrice)
                )
            } else {
                InsuranceRequest(InsuranceState.INSURANCE_NOT_BOUGHT_PRICE_NOT_AVAILABLE)
            }
        }
    }

    /**
     * Maps each vehicle to one VehicleDocumentsUi and then orders the result in two groups.
     */
    fun buildVehicleInsuranceItems(vehicleAssetWithInsurance: List<VehicleAssetWithInsurance>): List<VehicleDocumentsUi> {
        val vehiclesUi = vehicleAssetWithInsurance.map { vehicle ->
            val vehicleDocument = vehicle.asset

            val vehicleName = documentNameShaper.resolveVehicleNameFallback(vehicleDocument)

            // isEditable is true exactly when the vehicle has an insurance reminder.
            val insuranceReminder = vehicleDocument.insuranceReminder != null
            // Only the reminder's month name, without the day and not in genitive form, is stored
            // in osagoNumber. It is null when there is no reminder or no reminder date.
            val reminderExpirationDate = vehicleDocument
                    .insuranceReminder
                    ?.date
                    ?.let {
                        val calendar = getCurrentTimeUseCase.calendar
                        calendar.timeInMillis = it.milliseconds
                        context.resources.getStringArray(R.array.month_names)[calendar.get(Calendar.MONTH)]
                    }
            // The formatted plate is stored in cascoNumber and is null when the license has no
            // plate.
            val licensePlate = vehicleDocument.vehicleLicense.licensePlate
                    ?.let { LicensePlateFormatter.formatLicensePlate(it) }

            // A bought policy that is expiring soon gets the prolong-required state with status
            // text. Any other bought policy gets the bought state with its end date. Without a
            // policy, the state comes from the OSAGO price.
            val osagoState = vehicle.boughtOsago?.let { policy ->
                val (state, date) = if (checkInsurancePolicyProlongationUseCase.isPolicyExpiringSoon(policy)) {
                    InsuranceState.INSURANCE_BOUGHT_PROLONG_REQUIRED to getPolicyStatusText(policy)
                } else {
                    InsuranceState.INSURANCE_BOUGHT to formatPolicyEndDate(policy, false)
                }
                InsuranceRequest(state, policy, date)
            } ?: createPriceState(vehicle.osagoPrice, vehicle.isInsurancesPriceLoading)

            // CASCO never gets a bought state here; it always comes from the CASCO price and the
            // loading flag.
            val cascoState = createPriceState(vehicle.cascoPrice, vehicle.isInsurancesPriceLoading)

            VehicleDocumentsUi(
                    source = vehicleDocument,
                    vehicleName = vehicleName,
                    isEditable = insuranceReminder,
                    osagoNumber = reminderExpirationDate,
                    cascoNumber = licensePlate,
                    osagoUi = osagoState,
                    cascoUi = cascoState
            )
        }

        // Vehicles with a policy or reminder date go before the rest
        val (itemsWithDates, itemsWithoutDate) = vehiclesUi
                .partition { it.getBoughtPolicyOrInsuranceReminderDate() != null }

        val itemsWithDatesSorted = itemsWithDates.sortedWith(SortKeyComparator(this))
        val itemsWithoutDatesSorted = itemsWithoutDate.sortedWith(BannerOrderComparator())
        // partition keeps the input order in each group, each group is then sorted by its own
        // comparator, and the groups are joined with dated items first.
        return itemsWithDatesSorted + itemsWithoutDatesSorted
    }
}
