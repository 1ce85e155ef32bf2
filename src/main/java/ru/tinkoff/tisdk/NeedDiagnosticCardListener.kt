/*
 * Callbacks for a diagnostic card check: start, the boolean answer, or an error.
 */
package ru.tinkoff.tisdk

interface NeedDiagnosticCardListener {
    fun onStart()
    fun onSuccess(need: Boolean)
    fun onError(error: Throwable)
}
