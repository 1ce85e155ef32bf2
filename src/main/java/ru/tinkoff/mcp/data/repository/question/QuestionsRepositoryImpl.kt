/*
 * Supplies question lists from two sources: bundled raw JSON resources as defaults, and JSON cache
 * files in the app's private files directory. General questions are a list of QuestionCategory and
 * fine-details questions are a list of Question, and each kind has its own resource and cache
 * file. Cache loads catch any failure and return null, so callers can fall back to the defaults.
 * Default loads and cache saves let exceptions propagate.
 */
package ru.tinkoff.mcp.data.repository.question

import android.content.Context
import com.google.gson.Gson
import java.io.File
import ru.talrifen.cards.Logger
import ru.talrifen.cards.R.raw as PenaltyIconRes
import ru.talrifen.cards.PreferencesRepository
import ru.talrifen.cards.QuestionCategory
import ru.talrifen.cards.QuestionsRepository
import ru.talrifen.cards.ScreenMarker2
import com.google.gson.reflect.TypeToken
import ru.tinkoff.mcp.domain.questions.Question

class QuestionsRepositoryImpl(
    private val context: Context,
    override val prefsRepository: PreferencesRepository,
    private val gson: Gson
) : ScreenMarker2, QuestionsRepository {

    /**
     * Fixed cache file names; caches written under an old name are no longer read if a name
     * changes.
     */
    private companion object {
        private const val QUESTIONS_FILE_NAME = "questions"
        private const val FINE_DETAILS_QUESTIONS_FILE_NAME = "fine_details_questions"
    }

    /**
     * The parameterized TypeToken gives Gson the element type, so elements are built as
     * QuestionCategory rather than generic maps. The use block closes the resource reader.
     */
    override fun loadDefaultQuestions(): List<QuestionCategory> {
        return context.resources.openRawResource(PenaltyIconRes.default_questions_config)
            .bufferedReader()
            .use {
                gson.fromJson<List<QuestionCategory>>(
                    it,
                    TypeToken.getParameterized(List::class.java, QuestionCategory::class.java).type
                )
            }
    }

    override fun loadDefaultFineDetailsQuestions(): List<Question> {
        return context.resources.openRawResource(PenaltyIconRes.default_fine_details_questions_config)
            .bufferedReader()
            .use {
                gson.fromJson<List<Question>>(
                    it,
                    TypeToken.getParameterized(List::class.java, Question::class.java).type
                )
            }
    }

    override fun loadCachedFineDetailsQuestions(): List<Question>? {
        // A missing file, unreadable text or malformed JSON all end here, are logged and come back
        // as null.
        return try {
            fineDetailsQuestionsFile.inputStream()
                .reader()
                .use {
                    gson.fromJson<List<Question>>(
                        it.readText(),
                        TypeToken.getParameterized(List::class.java, Question::class.java).type
                    )
                }
        } catch (e: Exception) {
            Logger.e(QuestionsRepositoryImpl::class.java.simpleName, "Error load cachedFineDetailsQuestions", e)
            null
        }
    }

    override fun loadCachedQuestions(): List<QuestionCategory>? {
        return try {
            questionsFile.inputStream()
                .reader()
                .use {
                    gson.fromJson<List<QuestionCategory>>(
                        it.readText(),
                        TypeToken.getParameterized(List::class.java, QuestionCategory::class.java).type
                    )
                }
        } catch (e: Exception) {
            Logger.e(QuestionsRepositoryImpl::class.java.simpleName, "Error load cachedQuestions", e)
            null
        }
    }

    /**
     * Overwrites the whole file. Passing null stores the JSON literal null, which a later
     * loadCachedQuestions reads back as null.
     */
    override fun saveCache(categories: List<QuestionCategory>?) {
        questionsFile.writeText(gson.toJson(categories))
    }

    override fun saveFineDetailsCache(questions: List<Question>) {
        fineDetailsQuestionsFile.writeText(gson.toJson(questions))
    }

    /**
     * Both cache files sit in the app's private files directory under fixed names.
     */
    private val questionsFile by lazy {
        File(context.filesDir, QUESTIONS_FILE_NAME)
    }

    /**
     * Lazy, so the path is resolved on first use rather than at construction.
     */
    private val fineDetailsQuestionsFile by lazy {
        File(context.filesDir, FINE_DETAILS_QUESTIONS_FILE_NAME)
    }
}
