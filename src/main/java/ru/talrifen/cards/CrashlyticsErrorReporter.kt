/*
 * Sends errors to Firebase Crashlytics. String errors are wrapped in a ReportException and go
 * through the Throwable overload. If no Crashlytics instance can be obtained, the environment
 * decides whether the error is dropped or an exception is thrown.
 */
package ru.talrifen.cards

import com.google.firebase.crashlytics.FirebaseCrashlytics
import ru.tinkoff.mcp.error.ReportException

class CrashlyticsErrorReporter(val environment: ApiEnvironment) : ErrorReporter {

    override fun reportError(error: String) {
        reportError(ReportException(error))
    }

    override fun reportError(error: Throwable) {
        // A failure in getInstance() is caught and treated the same as Crashlytics being
        // unavailable.
        val crashlytics = try {
            FirebaseCrashlytics.getInstance()
        } catch (ex: Throwable) {
            null
        }
        when {
            crashlytics != null -> crashlytics.recordException(error)
            // With no Crashlytics, the error is silently dropped if the environment allows it;
            // otherwise an IllegalStateException is thrown with the original error as its cause.
            environment.isCrashlyticsOptional() -> return
            else -> throw IllegalStateException(
                "Sending events is possible only after initialization Crashlytics", error
            )
        }
    }
}
