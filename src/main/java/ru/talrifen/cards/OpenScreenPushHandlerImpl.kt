/*
 * Gives OpenScreenPushHandler its error reporter and keeps a NotificationProvider.
 */
package ru.talrifen.cards

internal class OpenScreenPushHandlerImpl(
        val notificationProvider: NotificationProvider,
        errorReporter: ErrorReporter
) : OpenScreenPushHandler(errorReporter)
