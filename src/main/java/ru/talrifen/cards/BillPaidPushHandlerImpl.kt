/*
 * Extends BillPaidPushHandler, passing errorReporter to its parent and keeping a
 * NotificationProvider.
 */
package ru.talrifen.cards

class BillPaidPushHandlerImpl(
    val notificationProvider: NotificationProvider,
    errorReporter: ErrorReporter
) : BillPaidPushHandler(errorReporter)
