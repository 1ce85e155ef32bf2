/*
 * Routes a ThreeDSecure confirmation from its handler to the confirmation screen. setViewListener
 * stores a listener, and each handleConfirmation call saves the handler, attaches the stored
 * listener to it and then, by confirmation version, sends four strings to the presenter's view
 * state. Version 1 adds a value read from the special config; version 2 sends fields of the
 * confirmation alone.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.confirmation.ConfirmationHandler
import ru.tinkoff.mcp.data.config.configs.BaseConfig
import ru.tinkoff.mcp.data.config.configs.Url3dsNotEmptyValidator
import ru.tinkoff.mcp.data.config.configs.Url3dsReader
import ru.tinkoff.mcp.domain.confirmation.ThreeDSecureConfirmation
import ru.tinkoff.mcp.domain.confirmation.ThreeDSecureV1Confirmation
import ru.tinkoff.mcp.domain.confirmation.ThreeDSecureV2Confirmation
import ru.tinkoff.mcp.domain.confirmation.threeds.BaseThreeDSConfirmtionUseCaseImpl
import io.reactivex.Scheduler

/**
 * All three constructor arguments are passed straight to the base class.
 */
class ThreeDSecureConfirmationUseCaseImpl(confirmRepository: ConfigRepository,
                                        threadScheduler: Scheduler,
                                        postExecutionThread: Scheduler) : BaseThreeDSConfirmtionUseCaseImpl(confirmRepository, threadScheduler, postExecutionThread), ThreeDSecureConfirmationUseCase {

    /**
     * Kept so it can be handed to each handler received later.
     */
    var listener2: ConfirmationResultListener? = null
    /**
     * Set on the first handleConfirmation call; reading it earlier throws.
     */
    lateinit var handler: ConfirmationHandler<ThreeDSecureConfirmation>

    /**
     * Accepts null; a null listener is then attached to later handlers as is.
     */
    override fun setViewListener(listener: ConfirmationResultListener?) {
        listener2 = listener
    }

    /**
     * The view's parameters receive, in order, url3ds, url, merchantData and requestSecretCode as
     * amount, rateAmount, total and rate for version 1, and acsUrl, messageVersion,
     * threeDSServerTransID and acsTransId as amount, fine, fee and total for version 2. The
     * listener is cast to BaseThreeDSecurePresenter and the special config to BaseConfig; an
     * object of another type makes the call throw ClassCastException.
     */
    override fun handleConfirmation(handler: ConfirmationHandler<ThreeDSecureConfirmation>) {
        // Saved before anything else, so the handler is set even if a later step throws; each call
        // replaces the previous handler.
        this.handler = handler
        // The listener must be attached before the confirmation is shown so its result is
        // delivered.
        handler.listener = listener2
        // Confirmations other than version 1 or 2 are ignored.
        when (val confirmation = handler.confirmation) {
            is ThreeDSecureV1Confirmation -> {
                // Version 1 needs the configured 3DS address besides the confirmation data;
                // nothing is shown without a view listener.
                listener?.also { listener ->
                    (configRepository.specialConfig as BaseConfig).obtainNonNullValue(
                        Url3dsReader, Url3dsNotEmptyValidator
                    ).also { url3ds ->
                        confirmation.run {
                            (listener as BaseThreeDSecurePresenter<*>).viewState
                                    .showSecondDetails(url3ds, url, merchantData, requestSecretCode)
                        }
                    }

                }
            }
            is ThreeDSecureV2Confirmation -> {
                // Version 2 passes the ACS address and transaction identifiers straight to the
                // view.
                listener?.also { listener ->
                    confirmation.run {
                        (listener as BaseThreeDSecurePresenter<*>).viewState
                                .showFirstDetails(acsUrl, messageVersion, threeDSServerTransID, acsTransId)
                    }
                }
            }
        }
    }

}
