/*
 * Asks the server to identify the current subscriber, sending the request through the inherited
 * executeForAck. The Retrofit SubscriptionApi service is built lazily on the first
 * syncSubscription call and reused for later ones.
 */
package ru.tinkoff.mcp.data.repository.document.subscription

import retrofit2.Retrofit
import ru.talrifen.cards.ApiCallHelper
import ru.talrifen.cards.ConfirmationMapper
import ru.talrifen.cards.EmptyMarker
import ru.talrifen.cards.MigrateAnonymousSubscriptionsUseCase
import ru.talrifen.cards.DeauthorizeUserUseCase

/**
 * Binds the subscriptions made before sign-in to the current subscriber.
 */
class MigrateAnonymousSubscriptionsUseCaseImpl(
    retrofit: Retrofit,
    deauthorizeUserUseCase: DeauthorizeUserUseCase,
    networkStatusProvider: EmptyMarker,
    confirmationFactory: ConfirmationMapper,
) : ApiCallHelper(deauthorizeUserUseCase, networkStatusProvider, confirmationFactory), MigrateAnonymousSubscriptionsUseCase {

    private val api by lazy { retrofit.create(SubscriptionApi::class.java) }

    override fun syncSubscription() {
        executeForAck(api.identifySubscriber())
    }
}
