/*
 * Serializable set of vehicle choices in which every field defaults to null, so a partial
 * selection can be built and extended with copy.
 */
package ru.tinkoff.tisdk.carreference.model

import java.io.Serializable

data class VehicleProperties constructor(
        val maker: Maker? = null,
        val model: Model? = null,
        val year: Year? = null,
        val autobox: Autobox? = null,
        val engine: Engine? = null,
        val gearbox: Gearbox? = null
) : Serializable
