/*
 * Connects the MFM push client to the app's push handling, and configure() has to run before any
 * callback can arrive. Pushes then come in two ways, as single FCM messages and as MFM batches.
 * Both paths end as PushMessage lists handed to the PushRouter behind pushHandleUseCase.
 */
package ru.talrifen.cards

import android.content.Context
import androidx.work.Data
import ru.tinkoff.core.mfm.support.DefaultFcmPushProcessingScheduler
import ru.tinkoff.core.mfm.support.ImmediateMfmRegistrationDelegate
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.domain.push.Source
import ru.tinkoff.mcp.domain.push.Type
import ru.tinkoff.mcp.push.BaseMarkPushAsReadWorker

/**
 * Starts the MFM push client and passes what it receives to the app: pushes to the push use case,
 * the security token to the registration use case.
 */
class ListenerAdapter(
    private val context: Context,
    private val environment: ApiEnvironment,
    private val errorReporter: ErrorReporter,
    private val deviceDataProvider: DeviceDataProvider,
    private val pushEnvironment: MfmConfig,
    private val pushHandleUseCase: PushHandleUseCase,
    private val pushTokenUseCase: PushTokenUseCase
) : IncomingPushListener, SecurityTokenListener, FcmPushSourceRecognizer {

    fun configure() {
        // pushEnvironment must be an MfmServerConfig, because any other MfmConfig fails this cast
        // with ClassCastException before the manager is initialised.
        val server = pushEnvironment as MfmServerConfig
        // The same server URL is used both in the ItemLink and as the endpoint base, and debug
        // mode follows the API environment.
        PushNotificationManager.init(
            context,
            ServiceConfig(
                pushEnvironment.senderId,
                ItemLink(pushEnvironment.mfmServerId, server.mfmServerUrl),
                deviceDataProvider.getDeviceId(),
                server.providerUid,
                ServiceConfig.Endpoints(server.mfmServerUrl),
                environment.isDebug()
            ),
            this,
            this,
            null,
            DefaultFcmPushProcessingScheduler(),
            ImmediateMfmRegistrationDelegate(context),
            this
        )
    }

    /**
     * A push without its own source comes from MFM.
     */
    override fun format(value: FcmPushMessage): String = value.source ?: "ru.tinkoff.core.mfm.mfm_push"

    override fun onPushMessage(message: FcmPushMessage, source: String) {
        try {
            // putString runs after putAll, so any "source" entry in the push data is replaced by
            // the name of Source.API.
            val data = Data.Builder().putAll(message.data).putString("source", Source.API.name).build()
            (pushHandleUseCase as PushRouter).dispatchPushes(mutableListOf(BaseMarkPushAsReadWorker.toPushMessage(data)))
        } catch (e: Exception) {
            // Any conversion or dispatch failure is reported here and is not rethrown to the push
            // client.
            errorReporter.report(e)
        }
    }

    override fun onMessages(messages: List<MfmPushMessage>) {
        (pushHandleUseCase as PushRouter).dispatchPushes(messages.mapTo(mutableListOf()) {
            // Every MFM message is given type UNKNOWN and a null second argument, and a missing
            // short message becomes an empty string; unlike onPushMessage, nothing here is caught.
            PushMessage(it.messageId, null, it.shortMessage.orEmpty(), it.fullMessage, Type.UNKNOWN, Source.MFM)
        })
    }

    override fun onSecurityToken(securityToken: String) {
        pushTokenUseCase.saveSecurityToken(securityToken)
    }
}
