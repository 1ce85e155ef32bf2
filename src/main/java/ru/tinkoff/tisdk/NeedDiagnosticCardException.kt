/*
 * Exception with no message or cause; callers tell it apart by class.
 */
package ru.tinkoff.tisdk

class NeedDiagnosticCardException : Exception()
