/*
 * A query text with optional from and to bounds, each null unless given.
 */
package ru.tinkoff.tisdk.gateway.model

import kotlin.jvm.JvmField

class DaDataQuery(
    @JvmField var query: String? = null,
    @JvmField var from_bound: DaDataProperty? = null,
    @JvmField var to_bound: DaDataProperty? = null,
)
