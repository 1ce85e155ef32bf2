/*
 * Supplies an empty body string for the params builder.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.builder

import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder

class DefaultParamsBuilder : ParamsBuilder() {
    override fun buildBodyParams() = ""
}
