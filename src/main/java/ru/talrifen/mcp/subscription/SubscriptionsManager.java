package ru.talrifen.mcp.subscription;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ru.talrifen.mcp.network.SecurityManager.LoginType;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.tcsbase.model.subscription.Subscription;
import ru.talrifen.tcsbase.model.subscription.SubscriptionAll;

/**
 * Server-side subscription operations for providers; every method may throw ServerException, and
 * the implementation only guards the constructor dependencies and the provider argument of
 * getSubscriptionFromServer against null.
 */
public interface SubscriptionsManager {

    /**
     * Refresh subscriptions
     * @param provider
     * @throws ServerException
     */
    @Nullable SubscriptionAll getSubscriptionFromServer(@NonNull String provider) throws ServerException;

    /**
     * Create new subscription on server
     * @param subscription
     * @throws ServerException
     */
    @Nullable Subscription createSubscription(@NonNull Subscription subscription) throws ServerException;

    /**
     * Setup channels for subscriptions
     * @param providerId
     * @param sms
     * @param email
     * @param push
     * @throws ServerException
     */
    void setupSubscriptionChannels(
            @NonNull String providerId,
            @Nullable Boolean sms,
            @Nullable Boolean email,
            @Nullable Boolean push
    ) throws ServerException;

    /**
     * Edit exist subscription on server
     * @param subscription
     * @throws ServerException
     */
    void editSubscription(@NonNull Subscription subscription) throws ServerException;

    /**
     * Delete exist subscription on server
     * @param providerId
     * @param subscriptionId
     * @throws ServerException
     */
    void deleteSubscription(@NonNull String providerId, @NonNull String subscriptionId) throws ServerException;

    /**
     * Update channels for gibdd and phone or email of user
     * @param loginType
     * @param login
     * @param email
     * @param sms
     * @param push
     * @throws ServerException
     */
    void updateSubscriptionPenaltyFlag(@Nullable LoginType loginType,
                                 @Nullable String login,
                                 @Nullable Boolean email,
                                 @Nullable Boolean sms,
                                 @Nullable Boolean push) throws ServerException;
}
