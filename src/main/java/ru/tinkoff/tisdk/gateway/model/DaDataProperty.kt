/*
 * Holds a single mutable string, used as a bound in DaDataQuery.
 */
package ru.tinkoff.tisdk.gateway.model

import kotlin.jvm.JvmField

class DaDataProperty(@JvmField var value: String)
