/*
 * Keeps one process-wide link between Firebase Cloud Messaging and the MFM message server. init
 * stores the listeners and schedulers, builds the gateway and preference store and starts
 * Firebase, and every public method refuses to run before that. refreshRegistration obtains an FCM
 * token and registers the device with MFM, caching token and device address in preferences, while
 * handlePushMessage routes each push either down the MFM path or to the app's listener. The MFM
 * path acknowledges pushes and pages through pending messages with a stored sync token, saving ids
 * whose acknowledgement fails so a later call resends them. Public methods are synchronized, so
 * they run one at a time.
 */
package ru.talrifen.cards

import android.content.Context

import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage

import java.io.IOException
import java.util.UUID

import ru.tinkoff.core.mfm.gateway.MfmGateway

/**
 * Push notification manager.
 */
object PushNotificationManager {

    /**
     * Both are built inside init from the given config rather than passed in.
     */
    private lateinit var mfmGateway: MfmGateway
    private lateinit var preferencesStorage: PushPreferenceStore

    private lateinit var config: ServiceConfig

    /**
     * Gets pushes whose recognized source is not the MFM marker, and batches of fetched MFM
     * messages.
     */
    private lateinit var pushListener: IncomingPushListener
    private lateinit var securityTokenListener: SecurityTokenListener
    /**
     * Optional; when null, geolocation values in pushes are dropped.
     */
    private var geolocationListener : GeolocationListener? = null

    /**
     * Public, but assigned only in init; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fcmPushProcessingScheduler: FcmPushProcessingScheduler
    lateinit var mfmRegistrationScheduler: ChannelSwitch

    private lateinit var fcmPushSourceRecognizer: FcmPushSourceRecognizer

    /**
     * Written last in init, after every lateinit field is set, so a true value seen by
     * ensureInitialized means the fields are ready; volatile makes the write visible to other
     * threads.
     */
    @Volatile
    private var initialized = false

    @JvmOverloads
    @Synchronized
    fun init(context: Context,
             config: ServiceConfig,
             pushListener: IncomingPushListener,
             securityTokenListener: SecurityTokenListener,
             geolocationListener: GeolocationListener?,
             fcmPushProcessingScheduler: FcmPushProcessingScheduler,
             mfmRegistrationScheduler: ChannelSwitch,
             fcmPushSourceRecognizer: FcmPushSourceRecognizer) {

        // Only the application context goes to the preference store, so a short-lived context
        // passed in is not kept.
        val appContext: Context = context.applicationContext

        this.config = config
        this.pushListener = pushListener
        this.securityTokenListener = securityTokenListener
        this.geolocationListener = geolocationListener
        this.fcmPushProcessingScheduler = fcmPushProcessingScheduler
        this.mfmRegistrationScheduler = mfmRegistrationScheduler
        this.fcmPushSourceRecognizer = fcmPushSourceRecognizer

        mfmGateway = MfmGateway(config)
        preferencesStorage = PushPreferenceStore(appContext, config.appIdAlias)
        FirebaseApp.initializeApp(appContext)

        initialized = true
        mfmRegistrationScheduler.setEnabled(false)
    }

    /**
     * Sends an upstream FCM message addressed to the app id at gcm.googleapis.com; its id is the
     * push's messageId prefixed with "ack", e.g. "42" becomes "ack42", or a random UUID when the
     * push carried none.
     */
    private fun sendMessageAck(messageId: String?) {
        val actualMessageId: String =
                messageId?.let { "ack$it" } ?: UUID.randomUUID().toString()
        val msg = RemoteMessage.Builder(config.appId.plus("@gcm.googleapis.com"))
                .setMessageId(actualMessageId)
                .build()
        FirebaseMessaging.getInstance().send(msg)
    }

    /**
     * Acknowledge messages
     *
     * @param messagesIdList list of message ids to acknowledge on server
     */
    @Synchronized
    fun acknowledgeMessages(messagesIdList: List<String>) {

        ensureInitialized()

        // Merges the given ids with ids left unread by earlier failed attempts, and clears the
        // stored set before the call so a success does not resend them.
        val messages = ArrayList<String>().run {
            addAll(messagesIdList)
            addAll(preferencesStorage.getStringList("UnreadMessageSet"))
            this
        }
        preferencesStorage.removePreference("UnreadMessageSet")

        try {
            // Requires a stored device address; without one the !! throws NullPointerException.
            mfmGateway.markMessagesAsRead(preferencesStorage.deviceAddress!!, messages)
        } catch (e: IOException) {
            Logger.logError(this.javaClass.name, e.message, e)
            preferencesStorage.saveReceivedMessageIds(messages)
        }

    }

    /**
     * Refreshes registration in FCM and MFM.
     *
     * @param context current context
     */
    @Synchronized
    fun refreshRegistration(context: Context, forceRefresh: Boolean = false) {

        ensureInitialized()

        val firebaseInstance = FirebaseInstanceId.getInstance()

        val cachedRegistrationId =
                preferencesStorage.preferences.getString("pref.registration.id", null)
        // A forced refresh or a missing cached id deletes the FCM token first, so getToken below
        // yields a fresh one.
        if (forceRefresh || cachedRegistrationId == null) {

            firebaseInstance.deleteToken(config.appId, "FCM")
        }
        val firebaseRegistrationId = firebaseInstance.getToken(config.appId, "FCM")

        val oldAddress = preferencesStorage.deviceAddress
        // Reads as null || (unchanged && address known): cached "T1", token "T1" and a stored
        // address mean nothing to register, so only pending messages are fetched; a new token or
        // no address leads to registration.
        if (firebaseRegistrationId == null || firebaseRegistrationId == cachedRegistrationId && oldAddress != null) {
            fetchMessages()
        } else {
            val deviceInfo = DeviceInfoCollector.collectDeviceInfo(context, config.clientId, config.appName,
                    firebaseRegistrationId)
            // Passes the old address, null on first registration, and the address the server
            // returns is stored below.
            val address = mfmGateway.registerDevice(deviceInfo, preferencesStorage.deviceAddress)

            // Cached only once the server has it, so if registration throws, the next refresh
            // registers the token again.
            preferencesStorage.putPreference("pref.registration.id", firebaseRegistrationId)
            preferencesStorage.putPreference("pref.device.address", address)

            if (oldAddress == null) {
                //first registration of this device
                mfmGateway.changeSubscriptionStatus(address, true)
            }

            // Each registration ends with a new security token for the listener; the fetch branch
            // produces none.
            val securityToken = SecurityTokenFactory.createToken(context, config.clientId, firebaseRegistrationId, address)
            securityTokenListener.onSecurityToken(securityToken)
        }
    }

    /**
     * Handles incoming FCM push message
     *
     * @param message push message to handle
     */
    @Synchronized
    fun handlePushMessage(message: FcmPushMessage) {

        ensureInitialized()

        // The recognizer's string picks the route; only the exact MFM marker takes the MFM branch.
        val fcmPushSource = fcmPushSourceRecognizer.format(message)
        if (fcmPushSource == "ru.tinkoff.core.mfm.mfm_push") {
            val messageId = message.data["serverMessageId"]
            // A server id is acknowledged to MFM, which needs a stored device address; an
            // IOException is only logged so the rest of the handling still runs.
            messageId?.let {
                try {
                    mfmGateway.sendMfmPushAck(preferencesStorage.deviceAddress!!, it)
                } catch (e: IOException) {
                    Logger.logError(this.javaClass.name, e.message, e)
                }
            }

            if (message.from == config.appId) {
                // Fetching runs only for pushes from the configured app id; onlyPush "true" in any
                // letter case suppresses it, while a missing or other value lets it run with the
                // push's sessionKey.
                val onlyPush = message.data["onlyPush"]?.toBoolean()
                if (onlyPush == null || !onlyPush) {
                    fetchMessages(message.data["sessionKey"])
                }
            }

            // The FCM acknowledgement is sent for every MFM push, whether or not a fetch ran.
            sendMessageAck(message.data["messageId"])

        } else {
            pushListener.onPushMessage(message, fcmPushSource)
        }

        // Checked after both branches, so a geolocation value is forwarded whatever the push
        // source.
        if ("geolocation" in message.data.keys){
            geolocationListener?.onLocation(message.data.getValue("geolocation"))
        }

    }

    /**
     * Pages through pending MFM messages from the stored sync token, gathering every page and
     * handing them to the listener in one call at the end.
     */
    private fun fetchMessages(sessionKey: String? = null) {

        val requests = mutableListOf<MfmPushMessage>()
        var request: MfmGateway.MfmMessages? = null
        var lastSyncToken = preferencesStorage.syncToken

        do {
            request = mfmGateway.fetchMessages(preferencesStorage.deviceAddress!!, sessionKey, lastSyncToken)

            val messages = request.messages
            if (messages != null && messages.isNotEmpty()) {
                requests.addAll(messages)

                val result = mutableListOf<String>()
                messages.forEach { msg ->
                    result.add(msg.messageId)
                }

                // This page's ids plus ids whose earlier receipt acknowledgement failed; the
                // stored set is cleared before sending and refilled from this list only if the
                // call throws IOException.
                val messageIdsToPush = ArrayList<String>()
                messageIdsToPush.addAll(result)
                messageIdsToPush.addAll(preferencesStorage.getStringList("ReceivedMessageSet"))

                preferencesStorage
                        .preferences
                        .edit()
                        .remove("ReceivedMessageSet")
                        .apply()

                try {
                    mfmGateway.markMessagesAsReceived(preferencesStorage.deviceAddress!!, messageIdsToPush)
                } catch (ioEx: IOException) {
                    Logger.logError(this.javaClass.name, ioEx.message, ioEx)
                    preferencesStorage.storeReceivedMessageIds(messageIdsToPush)
                }
            }

            // The next token is saved after each page, so the following request and any later
            // fetch resume from it.
            request.nextSyncToken?.apply {
                preferencesStorage.saveSyncToken(this)
                lastSyncToken = this
            }
        } while (request?.needYetAnotherRequest == true)

        // The listener is called only when at least one page held messages.
        if (requests.isNotEmpty()) {
            pushListener.onMessages(requests)
        }
    }

    /**
     * Guards every public entry point, throwing IllegalStateException until init has completed.
     */
    private fun ensureInitialized() {

        if (!initialized) {
            throw IllegalStateException("Call init() first")
        }
    }
}
