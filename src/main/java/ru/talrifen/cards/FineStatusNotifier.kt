/*
 * Subclass of FineStatusUpdaterBase that passes its error reporter, fine repository and status use
 * case to the base constructor and also keeps a notification provider.
 */
package ru.talrifen.cards

class FineStatusNotifier : FineStatusUpdaterBase {
    val notificationProvider: NotificationProvider

    constructor(
        notificationProvider: NotificationProvider,
        errorReporter: ErrorReporter,
        fineRepository: FineRepository,
        updateFineStatusUseCase: UpdateFineStatusUseCase
    ) : super(errorReporter, fineRepository, updateFineStatusUseCase) {
        this.notificationProvider = notificationProvider
    }
}
