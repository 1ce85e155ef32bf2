/*
 * Declares Retrofit HTTP calls for a prefill profile service: reading contacts, then listing,
 * creating, replacing and deleting three kinds of item under a contact's path. Each method only
 * builds a Call, and nothing is sent until the caller executes or enqueues it. Every method except
 * getContact needs a contactId for the {contactId} segment, and update and delete calls also need
 * the item id. All responses come wrapped in ProfileResponseEnvelope, and list endpoints nest each
 * item in its own ProfilePayload.
 */
package ru.tinkoff.mcp.data.repository.document.profile.service

import retrofit2.Call
import retrofit2.http.Body
import ru.talrifen.cards.ContactsHolder
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
import ru.talrifen.cards.ProfileData
import ru.talrifen.cards.ProfileDriverLicense
import ru.talrifen.cards.ProfilePayload
import ru.talrifen.cards.ProfileRequest
import retrofit2.http.PUT
import retrofit2.http.Query
import ru.talrifen.cards.ProfileResponseEnvelope

interface ProfileApi {

    /**
     * This is the only call with no contactId, and its response body is a ContactsHolder.
     */
    @GET("prefill/profile/contact")
    fun getContact(): Call<ProfileResponseEnvelope<ContactsHolder>>

    /**
     * The sources value goes out as one sources query parameter, and the list comes back as an
     * outer payload holding one ProfilePayload per licence.
     */
    @GET("prefill/profile/contact/{contactId}/document/RusDriversLic")
    fun getRusDriversLic(
        @Path("contactId") contactId: String,
        @Query("sources") sources: String
    ): Call<ProfileResponseEnvelope<ProfilePayload<List<ProfilePayload<ProfileDriverLicense>>>>>

    /**
     * This has the same shape as the licence list, but each item carries a ProfileRequest.
     */
    @GET("prefill/profile/contact/{contactId}/document/RusVehicleRegID")
    fun getRusVehicleRegId(
        @Path("contactId") contactId: String,
        @Query("sources") sources: String
    ): Call<ProfileResponseEnvelope<ProfilePayload<List<ProfilePayload<ProfileRequest>>>>>

    /**
     * Unlike the two document lists, this asset list takes no sources filter.
     */
    @GET("prefill/profile/contact/{contactId}/asset/Vehicle")
    fun getVehicles(
        @Path("contactId") contactId: String
    ): Call<ProfileResponseEnvelope<ProfilePayload<List<ProfilePayload<ProfileData>>>>>

    /**
     * This posts the payload with no item id in the path, and the reply wraps the stored licence
     * payload.
     */
    @POST("prefill/profile/contact/{contactId}/document/RusDriversLic")
    fun insertRusDriversLic(
        @Path("contactId") contactId: String,
        @Body profile: ProfilePayload<ProfileDriverLicense>
    ): Call<ProfileResponseEnvelope<ProfilePayload<ProfileDriverLicense>>>

    /**
     * The reply returns the registration payload inside the envelope, typed with ProfileRequest.
     */
    @POST("prefill/profile/contact/{contactId}/document/RusVehicleRegID")
    fun insertRusVehicleRegId(
        @Path("contactId") contactId: String,
        @Body profile: ProfilePayload<ProfileRequest>
    ): Call<ProfileResponseEnvelope<ProfilePayload<ProfileRequest>>>

    @POST("prefill/profile/contact/{contactId}/asset/Vehicle")
    fun insertVehicleAsset(
        @Path("contactId") contactId: String,
        @Body profile: ProfilePayload<ProfileData>
    ): Call<ProfileResponseEnvelope<ProfilePayload<ProfileData>>>

    /**
     * The path placeholder and Path name must match exactly, or the id is never substituted.
     */
    @PUT("prefill/profile/contact/{contactId}/document/RusDriversLic/{rusDriversLicId}")
    fun updateRusDriversLic(
        @Path("contactId") contactId: String,
        @Path("rusDriversLicId") rusDriversLicId: String,
        @Body profile: ProfilePayload<ProfileDriverLicense>
    ): Call<ProfileResponseEnvelope<ProfilePayload<ProfileDriverLicense>>>

    /**
     * Both ids fill path segments, so Retrofit URL-encodes each one before it is substituted.
     */
    @PUT("prefill/profile/contact/{contactId}/document/RusVehicleRegID/{rusVehicleRegId}")
    fun updateRusVehicleRegId(
        @Path("contactId") contactId: String,
        @Path("rusVehicleRegId") rusVehicleRegId: String,
        @Body profile: ProfilePayload<ProfileRequest>
    ): Call<ProfileResponseEnvelope<ProfilePayload<ProfileRequest>>>

    @PUT("prefill/profile/contact/{contactId}/asset/Vehicle/{vehicleId}")
    fun updateVehicleAsset(
        @Path("contactId") contactId: String,
        @Path("vehicleId") vehicleId: String,
        @Body profile: ProfilePayload<ProfileData>
    ): Call<ProfileResponseEnvelope<ProfilePayload<ProfileData>>>

    /**
     * The placeholder name differs from the other driver's licence paths, but only its match with
     * Path matters.
     */
    @DELETE("prefill/profile/contact/{contactId}/document/RusDriversLic/{licenseId}")
    fun deleteDriverLicense(
        @Path("contactId") contactId: String,
        @Path("licenseId") licenseId: String
    ): Call<ProfileResponseEnvelope<Unit>>

    /**
     * Delete replies carry no payload, so the envelope is typed with Unit.
     */
    @DELETE("prefill/profile/contact/{contactId}/document/RusVehicleRegID/{rusVehicleRegIDId}")
    fun deleteRusVehicleRegId(
        @Path("contactId") contactId: String,
        @Path("rusVehicleRegIDId") rusVehicleRegIDId: String
    ): Call<ProfileResponseEnvelope<Unit>>

    /**
     * Vehicle assets sit under asset rather than document, matching the GET, POST and PUT paths.
     */
    @DELETE("prefill/profile/contact/{contactId}/asset/Vehicle/{vehicleId}")
    fun deleteVehicleAsset(
        @Path("contactId") contactId: String,
        @Path("vehicleId") vehicleId: String
    ): Call<ProfileResponseEnvelope<Unit>>
}
