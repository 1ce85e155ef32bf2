/*
 * Error reporter that drops every error and only logs, at level 5, that reporting is not
 * available.
 */
package ru.talrifen.cards

class NoOpErrorReporter : ErrorReporter {

    override fun report(error: String) {
        Logger.log(5, NoOpErrorReporter::class.java.name, "Error reporting not available")
    }

    override fun report(error: Throwable) {
        Logger.log(5, NoOpErrorReporter::class.java.name, "Error reporting not available")
    }
}
