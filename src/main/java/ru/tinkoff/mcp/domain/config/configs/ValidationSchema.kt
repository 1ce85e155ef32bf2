/*
 * Serializable holder of one string, regexp, stored as given and never compiled here.
 */
package ru.tinkoff.mcp.domain.config.configs

import java.io.Serializable

class ValidationSchema(
    val regexp: String
) : Serializable
