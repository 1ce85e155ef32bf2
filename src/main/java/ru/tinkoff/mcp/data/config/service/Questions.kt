/*
 * Holds a list of questions, kept through code shrinking by Keep.
 */
package ru.tinkoff.mcp.data.config.service

import androidx.annotation.Keep
import ru.tinkoff.mcp.domain.questions.Question

@Keep
class Questions(val questions: List<Question>)
