/*
 * Sends a person's name, birth date and passport details to the v1/get_inn endpoint and returns
 * the response payload as a string. searchInn builds the query map with InnApi.buildParams, calls
 * the Retrofit proxy of InnApi, and passes the resulting EnvelopeCall to executeForPayload, which
 * it inherits from ApiCallHelper.
 */
package ru.tinkoff.mcp.data.inn

import java.util.Date
import ru.talrifen.cards.ApiCallHelper
import ru.talrifen.cards.ConfirmationMapper
import ru.talrifen.cards.EmptyMarker
import ru.talrifen.cards.EnvelopeCall
import ru.talrifen.cards.InnSearchService
import ru.talrifen.cards.DeauthorizeUserUseCase
import retrofit2.Retrofit
import retrofit2.http.QueryMap
import retrofit2.http.POST
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.tisdk.subject.Passport

internal class InnSearchServiceImpl(
    deauthorizeUserUseCase: DeauthorizeUserUseCase,
    retrofit: Retrofit,
    networkStatusProvider: EmptyMarker,
    confirmationFactory: ConfirmationMapper
) : ApiCallHelper(deauthorizeUserUseCase, networkStatusProvider, confirmationFactory), InnSearchService {

    /**
     * The Retrofit proxy is created on first use, not when the service is constructed.
     */
    private val api by lazy { retrofit.create(InnApi::class.java) }

    override fun searchInn(fullName: Name, birthDate: Date, passport: Passport): String {
        // buildParams runs before any request is made, so a null first name, last name, passport
        // issue date or series-and-number throws IllegalArgumentException and no call goes out.
        return executeForPayload(api.findInn(params = InnApi.buildParams(fullName, birthDate, passport)))
    }

    interface InnApi {

        @POST("v1/get_inn")
        fun findInn(@QueryMap params: Map<String, String>): EnvelopeCall<String>

        companion object {
            // Query parameters for the INN lookup; dates are sent as epoch milliseconds
            fun buildParams(name: Name, birthDate: Date, passport: Passport): Map<String, String> = mapOf(
                "first" to requireNotNull(name.firstName),
                "last" to requireNotNull(name.lastName),
                "middle" to name.patronymic.orEmpty(),
                "birthday" to birthDate.time.toString(),
                "passport_date" to requireNotNull(passport.dateIssue).time.toString(),
                "passport_number" to requireNotNull(passport.seriesAndNumber),
                "isSelf" to true.toString()
            )
        }
    }
}
