/*
 * Wraps the answer of the diagnostic card check: needed or not.
 */
package ru.tinkoff.tisdk

data class DiagnosticCardNeed(val need: Boolean)
