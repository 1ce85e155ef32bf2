/*
 * Serializable vehicle lookup result with two ids, two prices and an optional code.
 */
package ru.tinkoff.tisdk.carreference.model

import java.io.Serializable
import com.google.common.base.Preconditions
import ru.tinkoff.tisdk.utils.isNotEmpty

data class VehicleDetails constructor(
        val groupId: String,
        val price: Double,
        val minPrice: Double,
        val vehicleId: String,
        val rsaCode: String?
) : Serializable {

    /**
     * Guava's checkArgument throws IllegalArgumentException if either id fails isNotEmpty.
     */
    init {
        Preconditions.checkArgument(groupId.isNotEmpty())
        Preconditions.checkArgument(vehicleId.isNotEmpty())
    }

}
