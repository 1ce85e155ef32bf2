/*
 * Feeds onboarding input to the document-modification use case and exposes that use case's saved
 * state as its own. It runs on the schedulers handed to BaseUseCase.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.State
import io.reactivex.Scheduler

/**
 * Presenter that keeps no state of its own and delegates everything to the modification use case.
 */
class OnboardingUseCase(
    val modificationDocumentsUseCase: ModificationDocumentUseCase,
    val securityUseCase: StatefulSecurityUseCase,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
): BaseUseCase(threadScheduler, postExecutionThread), StatefulComponent {
    /**
     * State reads and writes go straight through to the use case, so saving and restoring happen
     * there.
     */
    override fun getState(): State? {
        return modificationDocumentsUseCase.getState()
    }

    override fun setState(state: State?) {
        modificationDocumentsUseCase.setState(state)
    }

    /**
     * Starts an asynchronous series-and-number check; the result is not returned here.
     */
    fun submitVehicleLicense(vehicleLicense: String) {
        // The call only starts the check on the inner vehicle licence use case. This class never
        // sees or stores its outcome.
        modificationDocumentsUseCase.inputVehicleLicenseUseCase
            .checkSeriesNumberAsync(vehicleLicense)
    }

    /**
     * Reports each plate edit to the vehicle licence input logic.
     */
    fun submitLicensePlate(licensePlate: String) {
        // No validation happens here, so an empty or partial plate string is passed on as typed.
        modificationDocumentsUseCase.inputVehicleLicenseUseCase
            .onLicensePlateChanged(licensePlate)
    }
}
