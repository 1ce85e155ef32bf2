/*
 * Builds display strings for vehicles and phone numbers, and picks input-type flags for text
 * fields. The phone formatter cuts a digit string at the indices held in the object's fields.
 * Those fields are mutable, so changing them changes every later format call.
 */
package ru.tinkoff.tisdk.common.util

import android.os.Build
import android.text.InputType
import ru.tinkoff.tisdk.carreference.model.VehicleProperties

internal object UiUtils {

    @JvmField
    var PHONE_NUMBER_PART_1_INDEX: Int = 4
    @JvmField
    var PHONE_NUMBER_PART_2_INDEX: Int = 7
    @JvmField
    var PHONE_NUMBER_PART_3_INDEX: Int = 9
    @JvmField
    var PHONE_NUMBER_CITY_CODE_INDEX: Int = 1

    @JvmField
    val PHONE_NUMBER_COUNTRY_CODE_INDEX = 0

    /**
     * Joins six vehicle fields with single spaces. A null field becomes an empty string but its
     * spaces stay, so an all-null vehicle yields five spaces.
     */
    fun buildCarInfo(vehicle: VehicleProperties): String {
        val sb = StringBuilder()
        sb.append(vehicle.maker?.name ?: "")
            .append(" ")
            .append(vehicle.model?.name ?: "")
            .append(" ")
            .append(vehicle.year?.name ?: "")
            .append(" ")
            .append(vehicle.autobox?.name ?: "")
            .append(" ")
            .append(vehicle.engine?.name ?: "")
            .append(" ")
            .append(vehicle.gearbox?.name ?: "")

        return sb.toString()
    }

    /**
     * Without a plate the result is maker and model only; with a plate, the plate follows on a new
     * line.
     */
    fun buildShortCarInfo(vehicle: VehicleProperties?, licensePlate: String?): String =
        "${vehicle?.maker?.name ?: ""} ${vehicle?.model?.name ?: ""}" +
            licensePlate?.let { "\n$licensePlate" }.orEmpty()

    /**
     * Example: 79161234567 has 11 characters, which is above 9, so it becomes +7 (916) 123 45 67.
     * A string of 9 characters or fewer comes back unchanged.
     */
    fun formatRawPhoneNumber(phoneNumber: String) =
        if (phoneNumber.length > PHONE_NUMBER_PART_3_INDEX) {
            "+${phoneNumber.substring(startIndex = PHONE_NUMBER_COUNTRY_CODE_INDEX, endIndex = PHONE_NUMBER_CITY_CODE_INDEX)} (${phoneNumber.substring(
                startIndex = PHONE_NUMBER_CITY_CODE_INDEX,
                endIndex = PHONE_NUMBER_PART_1_INDEX
            )}) ${phoneNumber.substring(startIndex = PHONE_NUMBER_PART_1_INDEX, endIndex = PHONE_NUMBER_PART_2_INDEX)} ${phoneNumber.substring(
                startIndex = PHONE_NUMBER_PART_2_INDEX,
                endIndex = PHONE_NUMBER_PART_3_INDEX
            )} ${phoneNumber.substring(startIndex = PHONE_NUMBER_PART_3_INDEX, endIndex = phoneNumber.length)}"
        } else {
            phoneNumber
        }

    /**
     * HTC devices get only the no-suggestions flag; other devices also get capital letters and the
     * visible-password variation.
     */
    val InputTypeForNoSuggestsInput: Int
        get() = if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS else InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
}
