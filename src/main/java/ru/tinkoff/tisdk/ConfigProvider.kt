/*
 * Configuration hook whose default phone is null unless an implementation overrides it.
 */
package ru.tinkoff.tisdk

interface ConfigProvider {
    fun getDefaultPhone(): String? = null
}
