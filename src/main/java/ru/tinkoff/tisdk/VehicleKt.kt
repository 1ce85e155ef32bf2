/*
 * Validation helpers for vehicle data, emitted under the Java class name VehicleKt. The extension
 * isValid functions combine non-blank checks with checkPrice and checkYear.
 */
@file:JvmName("VehicleKt")

package ru.tinkoff.tisdk

import ru.tinkoff.tisdk.carreference.model.VehicleDetails
import ru.tinkoff.tisdk.carreference.model.VehicleProperties
import ru.tinkoff.tisdk.utils.isNotBlank

/**
 * This is an exclusive bound: 1900 is rejected and 1901 is accepted.
 */
internal const val VEHICLE_MIN_YEAR = 1900

/**
 * Валидация цены
 */
internal fun checkPrice(price: Double?) =
    price != null && price >= 0

/**
 * Валидация года
 */
internal fun checkYear(year: Int?) =
    year != null && year > VEHICLE_MIN_YEAR

/**
 * Валидация характеристик автомобиля
 */
internal fun VehicleProperties.isValid(): Boolean {
    // year.id must also parse as an integer above VEHICLE_MIN_YEAR. For example, "2015" passes,
    // while "abc" or "1900" fails.
    return maker?.name.isNotBlank() &&
            maker?.id.isNotBlank() &&
            model?.name.isNotBlank() &&
            model?.id.isNotBlank() &&
            year?.id.isNotBlank() &&
            year?.id?.toIntOrNull()?.let { checkYear(it) } == true &&
            autobox?.name.isNotBlank() &&
            autobox?.id.isNotBlank() &&
            engine?.name.isNotBlank() &&
            engine?.id.isNotBlank() &&
            gearbox?.name.isNotBlank() &&
            gearbox?.id.isNotBlank()
}

/**
 * Валидация данных для расчёта ОСАГО
 */
internal fun VehicleDetails.isValid(): Boolean {
    // A price of exactly 0 passes, while a null or negative price fails.
    return checkPrice(price) &&
            vehicleId.isNotBlank() &&
            groupId.isNotBlank()
}
