/*
 * Serializable holder for a vehicle's optional reference attributes; every property starts as
 * null, so a new instance describes nothing until its fields are set.
 */
package ru.tinkoff.mcp.data.db.model

import ru.talrifen.cards.IdentifiedName
import ru.talrifen.cards.ModelEntity
import ru.talrifen.cards.NamedCode
import ru.talrifen.cards.NamedIdItem
import ru.talrifen.cards.NamedItem
import ru.talrifen.cards.NameIdPair
import java.io.Serializable

class DbVehicleReference : Serializable {
    var color: NamedCode? = null
    var maker: NameIdPair? = null
    var model: ModelEntity? = null
    var autobox: IdentifiedName? = null
    var gearbox: NamedIdItem? = null
    var engine: NamedItem? = null
    var year: Int? = null
}
