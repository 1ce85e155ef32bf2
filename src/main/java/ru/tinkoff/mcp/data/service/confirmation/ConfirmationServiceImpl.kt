/*
 * Runs the confirmation step of an operation over ConfirmationApi and turns the portal's result
 * codes into domain exceptions. resendCode makes a blocking call and accepts only an envelope that
 * is waiting for confirmation. confirm sends the code as JSON, then parses the nested payload into
 * the caller's class. When confirm fails, the error is inspected to tell a wrong code apart from
 * other failures.
 */
package ru.tinkoff.mcp.data.service.confirmation

import com.google.gson.Gson
import java.io.IOException
import ru.talrifen.cards.ApiCallHelper
import ru.talrifen.cards.ConfirmationMapper
import ru.talrifen.cards.ConfirmationService
import ru.talrifen.cards.EmptyMarker
import ru.talrifen.cards.DeauthorizeUserUseCase
import retrofit2.Retrofit
import ru.talrifen.cards.StringObjectMapType
import ru.tinkoff.mcp.data.repository.api.TinkoffApiException
import ru.tinkoff.mcp.data.repository.api.portal.Envelope
import ru.tinkoff.mcp.data.repository.api.portal.ResultCode
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationType
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.RawResponse
import ru.tinkoff.mcp.domain.common.exception.ServerException
import ru.tinkoff.mcp.domain.confirmation.Confirmation
import ru.tinkoff.mcp.domain.confirmation.FailedConfirmationException
import ru.tinkoff.mcp.domain.confirmation.ResendConfirmationCodeUnavailableException
import ru.tinkoff.mcp.domain.confirmation.WrongConfirmationCodeException

class ConfirmationServiceImpl(
    private val gson: Gson,
    retrofit: Retrofit,
    deauthorizeUserUseCase: DeauthorizeUserUseCase,
    networkStatusProvider: EmptyMarker,
    confirmationFactory: ConfirmationMapper

) : ApiCallHelper(deauthorizeUserUseCase, networkStatusProvider, confirmationFactory), ConfirmationService {

    /**
     * Created from the injected Retrofit on first use; Kotlin's default lazy is synchronized, so
     * one instance is shared.
     */
    private val api : ConfirmationApi by lazy {
        return@lazy retrofit.create(ConfirmationApi::class.java)
    }

    override fun resendCode(confirmation: Confirmation): Unit {
        // Only I/O failures of the blocking call are wrapped as ServerException; other exceptions
        // propagate unchanged.
        val call = try {
            api.resendCode(confirmation.operationTicket, confirmation.confirmationType).execute()
        } catch (e: IOException) {
            throw ServerException(e)
        }

        checkSuccessful(call)
        val env = extractBody(call)
        // WAITING_CONFIRMATION means a new code was sent; any other code is an error, and its
        // message is empty when the envelope carries none.
        if (env.resultCode != ResultCode.WAITING_CONFIRMATION) {
            val exception = TinkoffApiException(env, env.errorMessage ?: "")
            throw if (env.resultCode == ResultCode.RESEND_FAILED) ResendConfirmationCodeUnavailableException(exception) else exception
        }
    }

    override fun <T> confirm(clazz: Class<T>, confirmation: Confirmation, code: String, additionalArgs: Map<String, String>): T {
        // {"<confirmationType>":"<code>"}
        val json = gson.toJson(mapOf(confirmation.confirmationType to code))
        try {
            val env = execute(
                api.confirm(
                    ticket = confirmation.operationTicket,
                    initialOperation = confirmation.initialOperation,
                    confirmationData = json,
                    additionalArgs = additionalArgs
                )
            )

            val rawResponse = env.payload

            // Gson returns null for a null JSON string, so a missing payload yields null even
            // though T is declared without null.
            val response: T = gson.fromJson(rawResponse?.payload, clazz)
            return response

        } catch (e: Throwable) {
            // Catches any failure of the call or the parsing. Only a TinkoffApiException with
            // CONFIRMATION_FAILED is inspected further, and an exception thrown during that
            // inspection escapes unwrapped.
            val isBadCode = if (e is TinkoffApiException && e.envelope.resultCode == ResultCode.CONFIRMATION_FAILED) {
                val response = e.envelope.payload as? RawResponse
                    ?: throw IllegalStateException("The confirmation request must be of type RawResponse")
                val hash = gson.fromJson<Map<String, Any>>(response.payload, StringObjectMapType().type)
                // Takes the value of the first enum constant, in declaration order, whose id is a
                // key in the map; for example {"<id>":"WRONG_CONFIRMATION_CODE"} makes isBadCode
                // true.
                val resultCode = ConfirmationType.values().mapNotNull { hash[it.id] }.firstOrNull()
                resultCode?.toString() == ResultCode.WRONG_CONFIRMATION_CODE.name
            } else false
            if (isBadCode) throw WrongConfirmationCodeException(e) else throw FailedConfirmationException(cause = e)
        }
    }
}
