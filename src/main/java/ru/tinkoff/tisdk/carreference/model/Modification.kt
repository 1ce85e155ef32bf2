/*
 * Serializable bundle of one gearbox, engine and autobox, compared by those three values.
 */
package ru.tinkoff.tisdk.carreference.model

import java.io.Serializable

data class Modification constructor(
        val gearbox: Gearbox,
        val engine: Engine,
        val autobox: Autobox
) : Serializable {

    /**
     * The order of the raw name and id arguments starts with autobox, not gearbox as in the
     * primary constructor.
     */
    constructor(
            autoboxName: String,
            autoboxId: String,
            engineName: String,
            engineId: String,
            gearboxName: String,
            gearboxId: String
    ) : this(
            Gearbox(gearboxName, gearboxId),
            Engine(engineName, engineId),
            Autobox(autoboxName, autoboxId)
    )

}
