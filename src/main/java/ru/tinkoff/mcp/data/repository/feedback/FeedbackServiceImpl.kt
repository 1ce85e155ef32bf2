/*
 * Sends user feedback through FeedbackApi after appending a device footer to the message. The
 * footer holds the OS name, the Android release and the device id, and the finished call is handed
 * to the execute method inherited from ApiCallHelper.
 */
package ru.tinkoff.mcp.data.repository.feedback

import android.os.Build
import ru.talrifen.cards.ApiCallHelper
import ru.talrifen.cards.ConfirmationMapper
import ru.talrifen.cards.EmptyMarker
import ru.talrifen.cards.FeedbackService
import ru.talrifen.cards.DeviceDataProvider
import ru.talrifen.cards.DeauthorizeUserUseCase
import retrofit2.Retrofit
import ru.tinkoff.mcp.data.device.DeviceDataProviderImpl

/**
 * The DeviceDataProvider passed in is cast to DeviceDataProviderImpl when sending, so any other
 * implementation fails with ClassCastException.
 */
class FeedbackServiceImpl(val deviceDataProvider: DeviceDataProvider, retrofit: Retrofit, deauthorizeUserUseCase: DeauthorizeUserUseCase, networkStatusProvider: EmptyMarker, confirmationFactory: ConfirmationMapper) : ApiCallHelper(deauthorizeUserUseCase, networkStatusProvider, confirmationFactory), FeedbackService {

    /**
     * The Retrofit proxy is built only on first use, not when the service is constructed.
     */
    val api by lazy { retrofit.create(FeedbackApi::class.java) }

    override fun sendFeedback(subject: String, email: String, message: String, type: String) {
        // A message "Hi" is sent as "Hi", a blank line, a dashed separator, then separate lines
        // for the OS, the Build.VERSION.RELEASE value and the device id.
        val msg = StringBuilder(message)
            .append("\n\n----------\n")
            .append("OS: Android\n")
            .append("OS version: ${Build.VERSION.RELEASE}\n")
            .append("DeviceID: ${(deviceDataProvider as DeviceDataProviderImpl).getDeviceId()}\n")

        execute(api.sendFeedback(subject, email, msg.toString(), type))
    }
}
