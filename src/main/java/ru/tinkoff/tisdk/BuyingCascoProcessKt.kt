/*
 * Default identifier string for the casco buying process.
 */
package ru.tinkoff.tisdk

internal const val DEFAULT_CASCO_BUYING_PROCESS_ID = "default_casco_buying_process_id"
