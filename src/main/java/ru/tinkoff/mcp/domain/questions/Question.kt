/*
 * Serializable question with an id, title, body content and an integer weight.
 */
package ru.tinkoff.mcp.domain.questions

import java.io.Serializable

data class Question (
    val id: String,
    val title: String,
    val content: String,
    val weight: Int
    ) : Serializable
