/*
 * Retrofit calls for reading, setting and deleting named parameters of an object addressed by type
 * and id; all three are HTTP GETs sending every value as a query parameter.
 */
package ru.tinkoff.mcp.data.repository.document.attribute

import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.GET
import retrofit2.http.Query
import ru.talrifen.cards.VehicleAttributes

internal interface AttributesApi {
    @GET("v1/uiobject.set_parameter")
    fun saveAttribute(
        @Query("object_type") objectType: String,
        @Query("object_id") objectId: String,
        @Query("name") name: String,
        @Query("value") value: String
    ): EnvelopeCall<Unit>

    /**
     * Fetches all parameters at once, leaving callers to pick the one they need.
     */
    @GET("v1/uiobject.parameters")
    fun getAttributes(
        @Query("object_type") objectType: String,
        @Query("object_id") objectId: String
    ): EnvelopeCall<VehicleAttributes>

    @GET("v1/uiobject.delete_parameter")
    fun deleteAttribute(
        @Query("object_type") objectType: String,
        @Query("object_id") objectId: String,
        @Query("name") name: String
    ): EnvelopeCall<Unit>
}
