/*
 * Runs synchronous Retrofit calls that return portal envelopes and turns each failure into a typed
 * exception. execute checks, in order, the transport, the HTTP status, the body, known error
 * codes, a pending confirmation and then the OK result code, and returns the envelope only if
 * every step passes; executeForPayload and executeForAck build on it. executeMap applies the same
 * outer checks to a grouped request and then filters its inner envelopes one by one. Both execute
 * and executeMap set the shared StatefulSecurityUseCase.isEnabled flag on a rejected operation and
 * wrap I/O failures as ConnectivityException with the current network status.
 */
package ru.talrifen.cards

import java.io.IOException
import retrofit2.Response
import ru.tinkoff.mcp.data.common.ConnectivityException
import ru.tinkoff.mcp.data.repository.api.TinkoffApiException
import ru.tinkoff.mcp.data.repository.api.portal.Envelope
import ru.tinkoff.mcp.data.repository.api.portal.ResultCode
import ru.tinkoff.mcp.data.repository.api.portal.exception.AuthException
import ru.tinkoff.mcp.data.repository.api.portal.exception.IdentificationIsNeededException
import ru.tinkoff.mcp.data.repository.api.portal.exception.InsufficientPrivilegesException
import ru.tinkoff.mcp.domain.common.exception.ServerException
import ru.tinkoff.mcp.domain.confirmation.WaitingConfirmationException
import ru.tinkoff.mcp.domain.fine.payment.OperationRejectedException
import ru.tinkoff.mcp.domain.security.SessionIsAbsentException

public abstract class ApiCallHelper(
    val deauthorizeUserUseCase: DeauthorizeUserUseCase,
    val networkStatusProvider: EmptyMarker,
    val confirmationFactory: ConfirmationMapper
)  {

    public fun <T> execute(call: EnvelopeCall<T>): Envelope<T> {
        try {
            // Blocks the calling thread until the response arrives; an IOException thrown here
            // reaches the catch below.
            val response = call.call.execute()
            checkSuccessful(response)
            val body = extractBody(response)
            checkErrors(body)

            // This runs after checkErrors but before checkResultCode. A confirmation is therefore
            // raised even when the result code is not OK, but never for the codes that checkErrors
            // turns into exceptions.
            val confirmation = confirmationFactory.createConfirmation(body)
            if (confirmation != null) {
                throw WaitingConfirmationException(confirmation)
            }

            checkResultCode(body)
            return body
        } catch (t: OperationRejectedException) {
            // The flag is set before the rethrow, so a caller that catches the rejection already
            // sees it set.
            StatefulSecurityUseCase.isEnabled = true
            throw t
        } catch (e: IOException) {
            throw ConnectivityException(e, (networkStatusProvider as NetworkStatusProvider).status())
        }
    }

    public fun <T> executeForPayload(call: EnvelopeCall<T>): T {
        // A successful envelope whose payload is null still fails here with TinkoffApiException.
        return extractPayload(execute(call))
    }

    public fun <T> executeForAck(call: EnvelopeCall<T>) {
        // The envelope is discarded; callers only learn of success or of the exception thrown.
        execute(call)
    }

    /**
     * For a grouped request the outer envelope must be OK; each entry is then checked on its own.
     * Unlike execute, no confirmation is looked for here.
     */
    public fun <T> executeMap(call: PortalEnvelopeCall<T>): MutableMap<String, Envelope<T>> {
        try {
            val response = call.call.execute()
            checkSuccessful(response)
            val v = extractBody(response)
            checkErrors(v)
            checkResultCode(v)

            val result = mutableMapOf<String, Envelope<T>>()
            for (entry in extractPayload(v).entries) {
                try {
                    // For wrong-PIN and similar codes, checkErrors clears user data before
                    // throwing, and that stays done even when the entry is then only logged and
                    // skipped.
                    checkErrors(entry.value)
                    checkResultCode(entry.value)
                    result[entry.key] = entry.value
                } catch (e: ServerException) {
                    // A ServerException from one entry aborts the whole map, while any other
                    // exception drops only that entry.
                    throw e
                } catch (e: Exception) {
                    /* A single failed entry of the grouped request is logged and skipped */
                    Logger.e(
                        javaClass.name,
                        "Cannot parse groped request result for key: ${entry.key}",
                        e
                    )
                }
            }
            // Holds only the entries that passed, in the payload's iteration order, and is empty
            // if none did.
            return result
        } catch (t: OperationRejectedException) {
            StatefulSecurityUseCase.isEnabled = true
            throw t
        } catch (e: IOException) {
            throw ConnectivityException(e, (networkStatusProvider as NetworkStatusProvider).status())
        }

    }

    @Throws(ServerException::class)
    fun <T> checkSuccessful(call: Response<T>) {
        // Retrofit counts 200 to 299 as successful; a 503, for example, ends the call with the
        // message "...code = 503".
        if (!call.isSuccessful) throw ServerException("Server temporary unavailable, HTTP response code = " + call.code())
    }

    @Throws(
        AuthException::class,
        IdentificationIsNeededException::class,
        InsufficientPrivilegesException::class,
        OperationRejectedException::class,
        SessionIsAbsentException::class
    )
    public fun <T> checkErrors(envelope: Envelope<T>) {
        when (envelope.resultCode) {
            ResultCode.WRONG_PIN_CODE,
            ResultCode.PIN_ATTEMPS_EXCEEDED,
            ResultCode.DEVICE_LINK_NEEDED -> {
                // User data is cleared before the throw, so these codes deauthorize the user even
                // if the caller catches AuthException.
                deauthorizeUserUseCase.clearUserData()
                throw AuthException(envelope)
            }
            ResultCode.INSUFFICIENT_PRIVILEGES -> throw InsufficientPrivilegesException(envelope)
            ResultCode.NOT_IDENTIFICATED -> throw IdentificationIsNeededException(envelope)
            ResultCode.SESSION_IS_ABSENT -> throw SessionIsAbsentException(
                envelope.trackingId,
                envelope.plainMessage
            )
            ResultCode.OPERATION_REJECTED -> throw OperationRejectedException(
                envelope.trackingId,
                envelope.plainMessage
            )
            else -> {}
        }
    }

    @Throws(TinkoffApiException::class)
    public fun <T> checkResultCode(envelope: Envelope<T>) {
        // This also rejects every code that checkErrors lets through, so only OK envelopes leave
        // execute.
        if (envelope.resultCode != ResultCode.OK) {
            throw TinkoffApiException(envelope)
        }
    }

    @Throws(ServerException::class)
    public fun <T> extractBody(call: Response<T>): T {
        return call.body() ?: throw ServerException("Server response body is null")
    }

    public fun <T> extractPayload(envelope: Envelope<T>): T {
        return envelope.payload ?: throw TinkoffApiException(envelope, "Server return empty payload")
    }
}
