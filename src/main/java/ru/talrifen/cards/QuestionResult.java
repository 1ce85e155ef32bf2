/*
 * Subclasses Gson's TypeToken to capture the Question type for reflective deserialization.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.questions.Question;
import com.google.gson.reflect.TypeToken;

public final class QuestionResult extends TypeToken<Question> { }
