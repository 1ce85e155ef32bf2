package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.questions.Question;

/**
 * Fixes the generic base to Question and adds no members.
 */
public final class QuestionResult extends jh1<Question> { }
