/*
 * Reports errors as text or throwables; each default method forwards to its partner of the same
 * argument type, and the companion logs a throwable through Logger.
 */
package ru.talrifen.cards

/**
 * Отправка ошибок; реализация переопределяет одну из пар методов report/reportError.
 */
interface ErrorReporter {

    fun report(error: String) {
        reportError(error)
    }

    fun report(error: Throwable) {
        reportError(error)
    }

    fun reportError(error: String) {
        report(error)
    }

    fun reportError(error: Throwable) {
        report(error)
    }

    companion object {

        fun report(error: Throwable) {
            Logger.error(ErrorReporter::class.java.name, error.message, error)
        }
    }
}
