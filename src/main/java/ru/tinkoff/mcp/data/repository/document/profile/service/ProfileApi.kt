package ru.tinkoff.mcp.data.repository.document.profile.service

import retrofit2.Call as AdapterCall
import retrofit2.http.Body as BodyParam
import ru.talrifen.cards.ContactsHolder
import retrofit2.http.DELETE as DeleteRequest
import retrofit2.http.GET as GetRequest
import retrofit2.http.Path as PathParam
import retrofit2.http.POST as PostRequest
import ru.talrifen.cards.ProfileData
import ru.talrifen.cards.ProfileDriverLicense
import ru.talrifen.cards.ProfilePayload
import ru.talrifen.cards.ProfileRequest
import retrofit2.http.PUT as PutRequest
import retrofit2.http.Query as QueryParam
import ru.talrifen.cards.ProfileResponseEnvelope

/**
 * All paths are relative and nest every document or asset under one contactId, so callers fetch
 * the contact first to obtain it.
 */
interface ProfileApi {

    @GetRequest("prefill/profile/contact")
    fun getContact(): AdapterCall<ProfileResponseEnvelope<ContactsHolder>>

    /**
     * The document kind is fixed in the path rather than passed as a parameter, so each kind needs
     * its own method.
     */
    @GetRequest("prefill/profile/contact/{contactId}/document/RusDriversLic")
    fun getRusDriversLic(
        @PathParam("contactId") contactId: String,
        @QueryParam("sources") sources: String
    ): AdapterCall<ProfileResponseEnvelope<ProfilePayload<List<ProfilePayload<ProfileDriverLicense>>>>>

    /**
     * The list of items comes wrapped in an outer ProfilePayload, so callers unwrap two payload
     * levels to reach each item.
     */
    @GetRequest("prefill/profile/contact/{contactId}/document/RusVehicleRegID")
    fun getRusVehicleRegId(
        @PathParam("contactId") contactId: String,
        @QueryParam("sources") sources: String
    ): AdapterCall<ProfileResponseEnvelope<ProfilePayload<List<ProfilePayload<ProfileRequest>>>>>

    /**
     * Unlike the document reads, this takes no sources query, so the server applies its own
     * default.
     */
    @GetRequest("prefill/profile/contact/{contactId}/asset/Vehicle")
    fun getVehicles(
        @PathParam("contactId") contactId: String
    ): AdapterCall<ProfileResponseEnvelope<ProfilePayload<List<ProfilePayload<ProfileData>>>>>

    /**
     * Insert and update send the same payload type, and update only adds the item id to the path.
     */
    @PostRequest("prefill/profile/contact/{contactId}/document/RusDriversLic")
    fun insertRusDriversLic(
        @PathParam("contactId") contactId: String,
        @BodyParam profile: ProfilePayload<ProfileDriverLicense>
    ): AdapterCall<ProfileResponseEnvelope<ProfilePayload<ProfileDriverLicense>>>

    @PostRequest("prefill/profile/contact/{contactId}/document/RusVehicleRegID")
    fun insertRusVehicleRegId(
        @PathParam("contactId") contactId: String,
        @BodyParam profile: ProfilePayload<ProfileRequest>
    ): AdapterCall<ProfileResponseEnvelope<ProfilePayload<ProfileRequest>>>

    @PostRequest("prefill/profile/contact/{contactId}/asset/Vehicle")
    fun insertVehicleAsset(
        @PathParam("contactId") contactId: String,
        @BodyParam profile: ProfilePayload<ProfileData>
    ): AdapterCall<ProfileResponseEnvelope<ProfilePayload<ProfileData>>>

    /**
     * The path placeholder and PathParam name must match exactly, or the id is never substituted.
     */
    @PutRequest("prefill/profile/contact/{contactId}/document/RusDriversLic/{rusDriversLicId}")
    fun updateRusDriversLic(
        @PathParam("contactId") contactId: String,
        @PathParam("rusDriversLicId") rusDriversLicId: String,
        @BodyParam profile: ProfilePayload<ProfileDriverLicense>
    ): AdapterCall<ProfileResponseEnvelope<ProfilePayload<ProfileDriverLicense>>>

    @PutRequest("prefill/profile/contact/{contactId}/document/RusVehicleRegID/{rusVehicleRegId}")
    fun updateRusVehicleRegId(
        @PathParam("contactId") contactId: String,
        @PathParam("rusVehicleRegId") rusVehicleRegId: String,
        @BodyParam profile: ProfilePayload<ProfileRequest>
    ): AdapterCall<ProfileResponseEnvelope<ProfilePayload<ProfileRequest>>>

    @PutRequest("prefill/profile/contact/{contactId}/asset/Vehicle/{vehicleId}")
    fun updateVehicleAsset(
        @PathParam("contactId") contactId: String,
        @PathParam("vehicleId") vehicleId: String,
        @BodyParam profile: ProfilePayload<ProfileData>
    ): AdapterCall<ProfileResponseEnvelope<ProfilePayload<ProfileData>>>

    /**
     * The placeholder name differs from the other driver's licence paths, but only its match with
     * PathParam matters.
     */
    @DeleteRequest("prefill/profile/contact/{contactId}/document/RusDriversLic/{licenseId}")
    fun deleteDriverLicense(
        @PathParam("contactId") contactId: String,
        @PathParam("licenseId") licenseId: String
    ): AdapterCall<ProfileResponseEnvelope<Unit>>

    /**
     * Delete returns Unit, so success is judged only from the result holder, not from any body.
     */
    @DeleteRequest("prefill/profile/contact/{contactId}/document/RusVehicleRegID/{rusVehicleRegIDId}")
    fun deleteRusVehicleRegId(
        @PathParam("contactId") contactId: String,
        @PathParam("rusVehicleRegIDId") rusVehicleRegIDId: String
    ): AdapterCall<ProfileResponseEnvelope<Unit>>

    @DeleteRequest("prefill/profile/contact/{contactId}/asset/Vehicle/{vehicleId}")
    fun deleteVehicleAsset(
        @PathParam("contactId") contactId: String,
        @PathParam("vehicleId") vehicleId: String
    ): AdapterCall<ProfileResponseEnvelope<Unit>>
}
