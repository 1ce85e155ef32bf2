/*
 * Serializable redirect contract with three steps: init, execute and redirect.
 */
package ru.tinkoff.mcp.domain.start

import java.io.Serializable

interface Redirect : Serializable {
    fun init()
    fun execute()
    fun redirect()
}
