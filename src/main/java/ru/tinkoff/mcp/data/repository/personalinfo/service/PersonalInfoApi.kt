package ru.tinkoff.mcp.data.repository.personalinfo.service

import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.GET as GetRequest
import ru.talrifen.cards.PersonalInfo
import retrofit2.http.Query as QueryParam

interface PersonalInfoApi {

   /**
    * All three calls are GET requests; updates pass the new value as a query parameter.
    */
   @GetRequest("v1/personal_info")
   fun personalInfo(): EnvelopeCall<PersonalInfo>
   @GetRequest("v1/update_email")
   fun updateEmail(@QueryParam("email") email: String): EnvelopeCall<Unit>

   @GetRequest("v1/update_mobile_phone")
   fun updatePhone(@QueryParam("mobilePhoneNumber") phone: String): EnvelopeCall<Unit>
}
