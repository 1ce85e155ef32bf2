/*
 * Describes a serializable request to download a fine's photos: UIN, priority, optional license
 * plate and optional extra parameters. Construction fails on a plate the validator rejects, equals
 * and hashCode cover all four properties, and the GIBDD check tests only the UIN prefix.
 */
package ru.tinkoff.violationphoto.photo

import java.io.Serializable
import ru.tinkoff.violationphoto.LicensePlateValidator

/**
 *
 * Запрос на скачивание фото
 *
 * @property fineUin             идентификатор штрафа
 * @property priority            приоритет запроса
 * @property vehicleLicensePlate лицензионный номер нарушевшего машины.
 */
open class DownloadRequest(
        val fineUin: String,
        val priority: Priority,
        val vehicleLicensePlate: String? = null,
        val extraParams: Map<String, String>? = null
) : Serializable {
    init {
        // A null plate is allowed; a non-null plate that fails validation makes the constructor
        // throw IllegalArgumentException.
        if (vehicleLicensePlate != null && !LicensePlateValidator.isValidLicensePlate(vehicleLicensePlate)) {
            throw IllegalArgumentException( "License plate should be null or should have correct value")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes keeps a subclass instance from equaling a base one, since the
        // class is open.
        if (javaClass != other?.javaClass) return false

        other as DownloadRequest

        if (fineUin != other.fineUin) return false
        if (priority != other.priority) return false
        if (vehicleLicensePlate != other.vehicleLicensePlate) return false
        if (extraParams != other.extraParams) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fineUin.hashCode()
        result = 31 * result + priority.hashCode()
        // A null property hashes to 0, consistent with equals treating two nulls as equal.
        result = 31 * result + (vehicleLicensePlate?.hashCode() ?: 0)
        result = 31 * result + (extraParams?.hashCode() ?: 0)
        return result
    }

    /**
     * Проверяет, что штраф выписан ГИБДД (по префиксу УИН)
     */
    fun isFineGivenByGibdd(): Boolean =
        fineUin.startsWith(RESOLUTION_GIBDD_PREFIX)

    private companion object {

        /**
         * Префикс старых УИН
         */
        const val RESOLUTION_GIBDD_PREFIX = "188"
    }
}
