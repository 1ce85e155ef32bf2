/*
 * Describes a vehicle through optional catalogue parts and a colour, and builds a display label
 * from the maker and model names.
 */
package ru.tinkoff.mcp.domain.document

import java.io.Serializable
import ru.tinkoff.tisdk.carreference.model.Autobox
import ru.tinkoff.tisdk.carreference.model.Engine
import ru.tinkoff.tisdk.carreference.model.Gearbox
import ru.tinkoff.tisdk.carreference.model.Maker
import ru.tinkoff.tisdk.carreference.model.Model

data class Vehicle(
        var maker: Maker? = null,
        var model: Model? = null,
        var year: Int? = null,
        var gearbox: Gearbox? = null,
        var engine: Engine? = null,
        var autobox: Autobox? = null,
        var color: VehicleColor? = null) : Serializable {

    /**
     * Null when the maker is missing or has an empty name; otherwise the maker name, then a space
     * and the model name when that is non-empty, e.g. "Lada" and "Vesta" give "Lada Vesta".
     */
    val makerAndModel: String?
        get() {
            if (maker == null || maker!!.name.isEmpty()) {
                return null
            } else if (model == null) {
                return maker!!.name
            }
            // An empty model name would leave a trailing space, so the maker name alone is
            // returned.
            return if (model!!.name.length > 0) {
                maker!!.name + " " + model!!.name
            } else {
                maker!!.name
            }
        }
}
