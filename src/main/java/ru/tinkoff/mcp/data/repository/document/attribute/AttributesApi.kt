package ru.tinkoff.mcp.data.repository.document.attribute

import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.GET as GetRequest
import retrofit2.http.Query as QueryParam
import ru.talrifen.cards.VehicleAttributes

internal interface AttributesApi {
    /**
     * All three calls are GET requests, so every argument, the color value included, travels in
     * the query string.
     */
    @GetRequest("v1/uiobject.set_parameter")
    fun saveAttribute(
        @QueryParam("object_type") objectType: String,
        @QueryParam("object_id") objectId: String,
        @QueryParam("name") name: String,
        @QueryParam("value") value: String
    ): EnvelopeCall<Unit>

    /**
     * Returns every attribute of the object; callers pick the one they need by name.
     */
    @GetRequest("v1/uiobject.parameters")
    fun getAttributes(
        @QueryParam("object_type") objectType: String,
        @QueryParam("object_id") objectId: String
    ): EnvelopeCall<VehicleAttributes>

    /**
     * Removes a single named attribute and leaves the object's other attributes alone.
     */
    @GetRequest("v1/uiobject.delete_parameter")
    fun deleteAttribute(
        @QueryParam("object_type") objectType: String,
        @QueryParam("object_id") objectId: String,
        @QueryParam("name") name: String
    ): EnvelopeCall<Unit>
}
