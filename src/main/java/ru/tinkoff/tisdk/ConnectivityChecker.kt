/*
 * Single query whether a network connection is available right now.
 */
package ru.tinkoff.tisdk

interface ConnectivityChecker {
    fun isConnectionAvailable(): Boolean
}
