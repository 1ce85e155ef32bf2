/*
 * Declares the Retrofit GET endpoints for reading personal info and for requesting email or phone
 * changes, with each new value sent as a query parameter.
 */
package ru.tinkoff.mcp.data.repository.personalinfo.service

import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.GET
import ru.talrifen.cards.PersonalInfo
import retrofit2.http.Query

interface PersonalInfoApi {

   @GET("v1/personal_info")
   fun personalInfo(): EnvelopeCall<PersonalInfo>
   @GET("v1/update_email")
   fun updateEmail(@Query("email") email: String): EnvelopeCall<Unit>

   @GET("v1/update_mobile_phone")
   fun updatePhone(@Query("mobilePhoneNumber") phone: String): EnvelopeCall<Unit>
}
