/*
 * Serializes the query and its two bounds into a DaDataQuery JSON body, and removes the "origin"
 * entry from the inherited query parameters.
 */
package ru.tinkoff.tisdk.gateway.converter.builders

import com.google.gson.Gson
import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder
import ru.tinkoff.tisdk.gateway.model.DaDataProperty
import ru.tinkoff.tisdk.gateway.model.DaDataQuery

internal class DaDataParamsBuilder(val query: String, val fromBound: String, val toBound: String): ParamsBuilder() {

    override fun buildBodyParams(): String {
        return Gson().toJson(DaDataQuery(query, DaDataProperty(fromBound), DaDataProperty(toBound)))
    }

    override fun buildQueryParams(): MutableMap<String, String?> {
        // If the inherited map has no "origin" key, the removal does nothing.
        return super.buildQueryParams().apply { remove("origin") }
    }
}
