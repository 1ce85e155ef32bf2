package ru.tinkoff.tisdk.vehicle

import ru.tinkoff.tisdk.utils.DateUtils
import ru.tinkoff.tisdk.utils.isEmpty
import java.io.Serializable
import java.util.Date
import java.util.regex.Pattern

/**
 * ПТС или СТС ТС
 *
 * @param licensePlate       государственный регистрационный знак, необходим для СТС (для ПТС может отсутствовать)
 * @param vin                идентификационный номер автомобиля
 * @param typeDocument       тип документа
 * @param seriesNumber       серия и номер документа, например 7888888888
 * @param issueDate          дата выдачи документа
 */
data class VehicleDocument(
    val licensePlate: String? = null,
    val vin: String? = null,
    val typeDocument: TypeDocument? = null,
    val seriesNumber: String? = null,
    val issueDate: Date? = null
) : Serializable {

    /**
     * Получение номера документа
     *
     * @return номер документа
     */
    val number: String?
        get() {
            if (seriesNumber == null) {
                return null
            }
            val seriesNumberLength = seriesNumber.length
            // Takes the last NUMBER_LEN characters, so "7888888888" gives "888888". A value
            // shorter than 6 characters makes the start index negative and substring throws.
            return seriesNumber.substring(seriesNumberLength - NUMBER_LEN)
        }

    /**
     * Получение серии документа
     *
     * @return серия документа
     */
    val series: String?
        get() = seriesNumber?.substring(0, SERIES_LEN)

    /**
     * Валидна ли модель документа для отправки
     * @return признак корректности данных
     */
    fun isValid(): Boolean {
        // Passing 0 as vehicleYear means only the date being in the past limits issueDate. The
        // order of the checks decides which failure returns false first, and every check has to
        // pass.
        return validateVin(vin) &&
            validateLicensePlate(licensePlate, typeDocument) &&
            validateSeriesNumber(seriesNumber) &&
            validateIssue(issueDate, 0)
    }

    /**
     * Тип документа
     */
    enum class TypeDocument {
        STS, PTS;

        /**
         * This string form is the value of the TYPE_STS and TYPE_PTS constants, not the enum name,
         * so changing those constants changes what toString gives.
         */
        override fun toString(): String {
            return when (this) {
                STS -> TYPE_STS
                PTS -> TYPE_PTS
            }
        }
    }

    /**
     * Константы и функции валидации
     */
    companion object {
        const val SERIES_LEN = 4
        const val NUMBER_LEN = 6
        const val REG_EXP_VIN = "^[0123456789ABCDEFGHJKLMNPRSTUVWXYZ]{17}\$"
        /**
         * Only Cyrillic letters match here. Latin look-alikes are rejected, because this check
         * does not convert them as LicensePlateValidator does.
         */
        const val REG_EXP_LICENSE_PLATE = "^[АВЕКМНОРСТУХ]\\d{3}[АВЕКМНОРСТУХ]{2}\\d{2,3}$"
        /**
         * Two digits, two Cyrillic capitals or digits, then six digits, for a length of 10. This
         * agrees with SERIES_LEN + NUMBER_LEN.
         */
        const val REG_EXP_SERIES_AND_NUMBER = "^\\d{2}[А-Я0-9]{2}\\d{6}$"

        const val TYPE_STS = "STS"
        const val TYPE_PTS = "PTS"

        /**
         * Проверка идентификационного номера автомобиля VIN
         * @return признак корректности данных
         */
        fun validateVin(vin: String?): Boolean {
            if (vin.isEmpty()) {
                return false
            }
            val pattern = Pattern.compile(REG_EXP_VIN)
            return pattern.matcher(vin).matches()
        }

        /**
         * Проверка государственного регистрационного знака
         *
         * @return признак корректности данных
         */
        fun validateLicensePlate(licensePlate: String?, typeDocument: TypeDocument?): Boolean {
            // Для ПТС гос. номер может быть пустым
            if (typeDocument == TypeDocument.PTS && licensePlate.isEmpty()) {
                return true
            }
            // From here on, a plate is required for STS, for PTS with a plate, and when
            // typeDocument is null.
            if (licensePlate.isEmpty()) {
                return false
            }
            val pattern = Pattern.compile(REG_EXP_LICENSE_PLATE)
            return pattern.matcher(licensePlate!!).matches()
        }

        /**
         * Проверка серии и номера документа
         *
         * @return признак корректности данных
         */
        fun validateSeriesNumber(seriesNumber: String?): Boolean {
            if (seriesNumber.isEmpty()) {
                return false
            }
            val pattern = Pattern.compile(REG_EXP_SERIES_AND_NUMBER)
            return pattern.matcher(seriesNumber).matches()
        }

        /**
         * Проверка даты выдачи документа
         *
         * @param vehicleYear минимально допустимый год выдачи
         * @return признак корректности данных
         */
        fun validateIssue(issueDate: Date?, vehicleYear: Int): Boolean {
            if (issueDate == null) {
                return false
            }
            // Дата выдачи не позже текущей даты, год выдачи не меньше vehicleYear
            return issueDate <= Date() && DateUtils.getYear(issueDate) >= vehicleYear
        }

        /**
         * Проверка типа документа
         *
         * @return признак корректности данных
         */
        fun validateTypeDocument(typeDocument: TypeDocument?): Boolean {
            return typeDocument != null
        }
    }
}
