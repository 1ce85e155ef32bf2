/*
 * A writer that forwards each push message to the default LogWriter and logs, rather than
 * rethrows, any exception raised there.
 */
package ru.talrifen.cards

class LoggingSink : LogWriter() {
    override fun write(message: FcmPushMessage) {
        try {
            LogWriter.defaultWriter.write(message)
        } catch (e: Exception) {
            Logger.error(LoggingSink::class.java.name, e.message, e)
        }
    }
}
