/*
 * Default identifier string for the OSAGO buying process.
 */
package ru.tinkoff.tisdk

internal const val DEFAULT_OSAGO_BUYING_PROCESS_ID = "default_osago_buying_process_id"
