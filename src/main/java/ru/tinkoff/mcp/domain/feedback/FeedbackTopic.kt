/*
 * Holds a feedback topic's name and type, which data class equality compares together.
 */
package ru.tinkoff.mcp.domain.feedback

import java.io.Serializable

data class FeedbackTopic(val name: String, val type: String) : Serializable
