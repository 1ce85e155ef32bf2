/*
 * Turns subscription requests into ApiServer calls. Before create and edit, provider fields get a
 * key prefix, and delivery channels are flattened into one comma-separated string that always
 * starts with "DirectRequest". updateSubscriptionPenaltyFlag combines the flags it is given with
 * the ones held by the DeliveryChannelsManager singleton. It saves and reports each flag it was
 * given, may update the user's phone or email, and then sends all three flags for provider
 * "gibdd-online-rf" through setupSubscriptionChannels.
 */
package ru.talrifen.mcp.subscription;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.analitics.event.SubsChannelUpdateEvent;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.SecurityManager.LoginType;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.services.DeliveryChannelsManager;
import ru.talrifen.tcsbase.model.penalty.DeliveryChannels;
import ru.talrifen.tcsbase.model.subscription.Subscription;
import ru.talrifen.tcsbase.model.subscription.SubscriptionAll;
import ru.talrifen.cards.Logger;

public class SubscriptionsManagerImpl implements SubscriptionsManager {

    @NonNull
    private final ApiServer apiServer;
    @NonNull
    private final ru.talrifen.mcp.network.SecurityManager securityManager;
    /**
     * May be null; eventGTM then sends nothing, and the channel flags are still saved and sent.
     */
    @Nullable
    private EventSender eventSender;

    /**
     * Prepended to every provider field key before it reaches the server: a key "number" is sent
     * as "fieldnumber".
     */
    private static final String FIELD_PREFIX = "field";

    @Inject
    public SubscriptionsManagerImpl(@NonNull ApiServer apiServer,
                                    @NonNull ru.talrifen.mcp.network.SecurityManager securityManager,
                                    @Nullable EventSender eventSender) {
        // Only the two required dependencies are checked, and a null fails here with
        // NullPointerException; a null eventSender is accepted on purpose.
        Preconditions.checkNotNull(apiServer);
        Preconditions.checkNotNull(securityManager);
        this.apiServer = apiServer;
        this.securityManager = securityManager;
        this.eventSender = eventSender;
    }

    @Override
    public @Nullable SubscriptionAll getSubscriptionFromServer(@NonNull String provider) throws ServerException {
        Preconditions.checkNotNull(provider);
        return apiServer.allSubscriptions(provider);
    }

    @Override
    public @Nullable Subscription createSubscription(@NonNull Subscription subscription) throws ServerException {
        // Builds a new map sized to the source, with the same values under prefixed keys; the
        // subscription's own map is not changed. No provider fields gives an empty map.
        Map<String, Object> fields = new HashMap<>(subscription.getProviderFields().size());
        for (String key : subscription.getProviderFields().keySet()) {
            fields.put(FIELD_PREFIX + key, subscription.getProviderFields().get(key));
        }
        // The fifth argument is the negation of isAuthorized(), so it is true when no user is
        // signed in.
        return apiServer.createSubscription(subscription.getProviderId(),
                subscription.getDescription(),
                subscription.getKind(),
                getChannelsParam(subscription.getDeliveryChannels()),
                !securityManager.isAuthorized(),
                fields);
    }

    @Override
    public void setupSubscriptionChannels(
            @NonNull String providerId,
            @Nullable Boolean sms,
            @Nullable Boolean email,
            @Nullable Boolean push
    ) throws ServerException {
        // The DeliveryChannels constructor takes push, sms, email, which is not this method's
        // parameter order; null flags are passed through unchanged.
        DeliveryChannels deliveryChannels = new DeliveryChannels(push, sms, email);
        apiServer.updateNotificationChannels(providerId, getChannelsParam(deliveryChannels), null);
    }

    @Override
    public void editSubscription(@NonNull Subscription subscription) throws ServerException {
        // Same key prefixing as in createSubscription, so both server calls get fields in one
        // format.
        Map<String, Object> fields = new HashMap<>(subscription.getProviderFields().size());
        for (String key : subscription.getProviderFields().keySet()) {
            fields.put(FIELD_PREFIX + key, subscription.getProviderFields().get(key));
        }
        apiServer.editSubscription(subscription.getProviderId(),
                subscription.getId(),
                subscription.getDescription(),
                subscription.getKind(),
                getChannelsParam(subscription.getDeliveryChannels()),
                fields);
    }

    @Override
    public void deleteSubscription(@NonNull String providerId, @NonNull String subscriptionId) throws ServerException {
        apiServer.deleteSubscription(providerId, subscriptionId);
    }

    @Override
    public void updateSubscriptionPenaltyFlag(@Nullable LoginType loginType,
                                              @Nullable String login,
                                              @Nullable Boolean email,
                                              @Nullable Boolean sms,
                                              @Nullable Boolean push) throws ServerException {

        DeliveryChannelsManager channelsManager = DeliveryChannelsManager.singleton();

        // A null flag means "keep the current value": it is read back from the singleton so the
        // server call below still gets all three flags. A non-null flag is stored and reported as
        // an analytics event.
        if (email == null) {
            email = channelsManager.isEmailSubscription();
        } else {
            channelsManager.setEmailSubscription(email);
            eventGTM("Email", email);
        }

        if (sms == null) {
            sms = channelsManager.isSmsSubscription();
        } else {
            channelsManager.setSmsSubscription(sms);
            eventGTM("Sms", sms);
        }

        if (push == null) {
            push = channelsManager.isPushSubscription();
        } else {
            channelsManager.setPushSubscription(push);
            eventGTM("Push", push);
        }

        // Runs only for a non-empty login. A phone login has spaces, hyphens and parentheses
        // removed: "+7 (900) 123-45-67" becomes "+79001234567". A null or other loginType updates
        // nothing.
        if (!TextUtils.isEmpty(login)) {
            try {
                if (LoginType.PHONE.equals(loginType)) {
                    apiServer.updateMobilePhone(login.replaceAll(" ", "")
                            .replaceAll("-", "")
                            .replaceAll("\\(", "")
                            .replaceAll("\\)", ""));
                } else if (LoginType.EMAIL.equals(loginType)) {
                    apiServer.updateEmail(login);
                }
            } catch (Exception e) {
                Logger.e(getClass().getName(), e.getMessage(), e);
            }
        }

        // Runs last, with the merged flags, so the server gets the same values now held locally.
        setupSubscriptionChannels("gibdd-online-rf", sms, email, push);
    }

    @NonNull
    private String getChannelsParam(@Nullable DeliveryChannels deliveryChannels) {
        // The output always starts with "DirectRequest", and channels are joined after it with
        // commas: a list ["a","b"] gives "DirectRequest,a,b". Null channels or an empty list give
        // just "DirectRequest".
        final StringBuilder channels = new StringBuilder("DirectRequest");
        if (deliveryChannels != null) {
            List<String> channelList = deliveryChannels.getDeliveryChannels();
            if (channelList != null && channelList.size() > 0) {
                Joiner joiner = Joiner.on(",");
                channels.append(",").append(joiner.join(channelList));
            }
        }
        return channels.toString();
    }

    /** Simple event send
     * @param channel
     * @param state
     */
    private void eventGTM(String channel, boolean state) {
        // Checked on each call because the sender is optional.
        if (null != eventSender) {
            eventSender.send(new SubsChannelUpdateEvent(channel, state));
        }
    }

}
