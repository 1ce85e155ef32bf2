/*
 * Stores on/off subscriptions for SMS, email and push delivery in a preferences repository and
 * derives sets of delivery channels from them. Each setter writes its key and then emits an
 * UpdatedChannel on a stream held in the companion object. Every instance shares that stream, and
 * a subscriber sees only changes made after it subscribes. Reads treat a missing key as
 * unsubscribed.
 */
package ru.talrifen.cards

import io.reactivex.subjects.PublishSubject
import ru.tinkoff.mcp.domain.document.DeliveryChannel
import io.reactivex.Observable

public class DeliveryChannelSettings(private val prefsRepository: PreferencesRepository) : DeliveryChannelStore {

    companion object {
        private const val SMS_SUBSCRIPTION_KEY = "sms_subscription"
        private const val EMAIL_SUBSCRIPTION_KEY = "email_subscription"
        private const val PUSH_SUBSCRIPTION_KEY = "push_subscription"

        /**
         * toSerialized makes onNext calls from several threads reach subscribers one at a time;
         * being in the companion, one subject serves every DeliveryChannelSettings instance.
         */
        private val channelUpdates = PublishSubject.create<UpdatedChannel>().toSerialized()
    }

    public override fun getSelectedChannels(): Set<DeliveryChannel> {
        val channels = mutableSetOf<DeliveryChannel>()
        // DIRECT_REQUEST is added whatever the preferences say, so the result is never empty; for
        // example, with only SMS on it is {DIRECT_REQUEST, SMS}.
        channels.add(DeliveryChannel.DIRECT_REQUEST)
        if (isEmailSubscribed()) {
            channels.add(DeliveryChannel.EMAIL)
        }
        if (isSmsSubscribed()) {
            channels.add(DeliveryChannel.SMS)
        }
        if (isPushSubscribed()) {
            channels.add(DeliveryChannel.PUSH)
        }
        return channels
    }

    public override fun setEmailSubscription(value: Boolean) {
        // The preference is written before the event is sent, so a subscriber that reads the store
        // when the event arrives sees the new value.
        prefsRepository.put(EMAIL_SUBSCRIPTION_KEY, value)
        channelUpdates.onNext(UpdatedChannel(DeliveryChannel.EMAIL, value))
    }

    public override fun setSmsSubscription(value: Boolean) {
        prefsRepository.put(SMS_SUBSCRIPTION_KEY, value)
        channelUpdates.onNext(UpdatedChannel(DeliveryChannel.SMS, value))
    }

    public override fun setPushSubscription(value: Boolean) {
        prefsRepository.put(PUSH_SUBSCRIPTION_KEY, value)
        channelUpdates.onNext(UpdatedChannel(DeliveryChannel.PUSH, value))
    }

    public override fun isEmailSubscribed(): Boolean {
        // A null from the repository, meaning the key was never written, counts as false.
        return prefsRepository.get<Boolean>(EMAIL_SUBSCRIPTION_KEY) ?: false
    }

    public override fun isSmsSubscribed(): Boolean {
        return prefsRepository.get<Boolean>(SMS_SUBSCRIPTION_KEY) ?: false
    }

    public override fun isPushSubscribed(): Boolean {
        return prefsRepository.get<Boolean>(PUSH_SUBSCRIPTION_KEY) ?: false
    }

    /**
     * True when at least one of the three stored channels is on; DIRECT_REQUEST, which is always
     * selected, does not count.
     */
    public override fun isSubscribed(): Boolean {
        return isSmsSubscribed() || isEmailSubscribed() || isPushSubscribed()
    }

    public override fun getChannelUpdates(): Observable<UpdatedChannel> {
        return channelUpdates
    }

    public override fun getAvailableChannels(): Set<DeliveryChannel> {
        // For example, selected {DIRECT_REQUEST, EMAIL, SMS} gives {DIRECT_REQUEST, EMAIL}, since
        // SMS is always removed here.
        return excludeSmsChannel(getSelectedChannels())
    }

    public override fun excludeSmsChannel(channels: Set<DeliveryChannel>): Set<DeliveryChannel> {
        return channels.withChannelStates(mapOf(DeliveryChannel.SMS to false))
    }
}

/**
 * The set with each channel of states added (true) or removed (false).
 */
fun Set<DeliveryChannel>.withChannelStates(states: Map<DeliveryChannel, Boolean>): Set<DeliveryChannel> =
    toMutableSet().apply {
        // Works on a copy, so the receiver set is left unchanged; adding a channel already present
        // or removing one that is absent changes nothing.
        states.forEach { (channel, enabled) -> if (enabled) add(channel) else remove(channel) }
    }
