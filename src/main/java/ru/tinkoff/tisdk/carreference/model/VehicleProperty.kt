package ru.tinkoff.tisdk.carreference.model

import java.io.Serializable

/**
 * Одна характеристика автомобиля из справочника (марка, модель, год, ...): название и идентификатор.
 */
sealed class VehicleProperty(val name: String, val id: String) : Serializable {

    /**
     * Equal only for the same subclass with equal id and name, so a maker never equals a model
     * with the same values.
     */
    override fun equals(other: Any?): Boolean =
            other != null && other.javaClass == javaClass && (other as VehicleProperty).id == id && other.name == name

    /**
     * Uses the same two fields as equals, keeping the two consistent.
     */
    override fun hashCode(): Int = 31 * id.hashCode() + name.hashCode()
}
