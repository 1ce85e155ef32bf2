/*
 * Implements TimeService by requesting the current time through TimeApi and unwrapping the payload
 * with the inherited executeForPayload helper.
 */
package ru.tinkoff.mcp.data.time

import ru.talrifen.cards.ApiCallHelper
import ru.talrifen.cards.ConfirmationMapper
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.NetworkStatusProvider
import retrofit2.Retrofit
import ru.talrifen.cards.TimeService
import ru.tinkoff.mcp.domain.common.datetime.Time

internal class TimeServiceImpl(
    retrofit: Retrofit,
    deauthorizeUserUseCase: DeauthorizeUserUseCase,
    networkStatusProvider: NetworkStatusProvider,
    confirmationFactory: ConfirmationMapper
) : ApiCallHelper(deauthorizeUserUseCase, networkStatusProvider, confirmationFactory),
    TimeService {

    /**
     * The Retrofit proxy is created on the first now() call and then reused for every later call.
     */
    private val api by lazy {
        retrofit.create(TimeApi::class.java)
    }

    override fun now(): Time = executeForPayload(api.now())
}
