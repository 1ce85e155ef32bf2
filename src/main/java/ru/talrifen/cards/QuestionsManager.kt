/*
 * Serves question categories and fine-details questions as lazy Singles. Each load takes a lock on
 * the class object and refreshes its cache from remote config when the stored timestamp is zero or
 * over a day old. It then reads the cache, or the default set if no cache exists, and sorts by
 * weight. Lookup by id reuses both loaders.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.service.Questions
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.questions.Question
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/** Менеджер загрузки вопросов */
class QuestionsManager(
    private val questionsRepository: QuestionsRepository,
    private val configService: ConfigService,
    private val getCurrentTimeUseCase: GetCurrentTimeUseCase,
) : QuestionsInteractor, LoadQuestionsUseCase {
    /** Категории вопросов */
    override fun questions(): Single<List<QuestionCategory>> {
        // Nothing runs until subscription, so the load and any network sync happen on the
        // subscriber's scheduler.
        return Single.fromCallable { loadQuestions() }
    }

    /** Вопросы по деталям штрафа */
    override fun fineDetailsQuestions(): Single<List<Question>> {
        return Single.fromCallable { loadFineDetailsQuestions() }
    }

    override fun getQuestionById(questionId: String): Single<Question> {
        return Single.fromCallable { findQuestionById(questionId) }
    }

    /**
     * Загрузка вопросов
     * */
    private fun loadQuestions(): List<QuestionCategory> =
        synchronized(QuestionsManager::class.java) {
            // Sync must come before the read so that a freshly fetched cache is the one returned.
            syncConfig()

            val rawCategories = questionsRepository.loadCachedQuestions()
                ?: questionsRepository.loadDefaultQuestions()

            // Questions are sorted inside each category, then the categories themselves are
            // sorted, both ascending by weight.
            rawCategories.map {
                val questions = it.questions.sortedBy { it.weight }

                it.copy(questions = questions)
            }.sortedBy { it.weight }
        }

    /**
     * Загрузка вопросов по деталям штрафа
     * */
    private fun loadFineDetailsQuestions(): List<Question> =
        synchronized(QuestionsManager::class.java) {
            syncFineDetailsConfig()

            val questions = questionsRepository.loadCachedFineDetailsQuestions()
                ?: questionsRepository.loadDefaultFineDetailsQuestions()

            questions.sortedBy { it.weight }
        }

    private fun syncConfig() {
        val lastSyncTime = questionsRepository.prefsRepository.getOrDefault(
            "QuestionsRepository.last_sync_time",
            0L
        )

        if (isSyncRequired(lastSyncTime)) {
            try {
                questionsRepository.saveCache(
                    configService
                        .fetchConfig(
                            path = configService.configPaths.questionsPath,
                            classOfT = CategoriesHolder::class.java
                        )
                        .categories
                )
                // The timestamp is stored only after the cache is saved, so if the fetch or save
                // throws, the old timestamp stays and the next call retries.
                questionsRepository.prefsRepository.put("QuestionsRepository.last_sync_time",
                    getCurrentTimeUseCase.currentTime.milliseconds)
            } catch (e: Exception) {
                // The error is swallowed, so loading falls back to the existing cache or the
                // defaults.
                Logger.error(QuestionsManager::class.java.simpleName, "Error sync config", e)
            }
        }
    }

    /**
     * This mirrors syncConfig with its own timestamp key and cache, so the two sets expire
     * independently.
     */
    private fun syncFineDetailsConfig() {
        val lastSyncTime = questionsRepository.prefsRepository.getOrDefault(
            "QuestionsRepository.last_fine_details_sync_time",
            0L
        )

        if (isSyncRequired(lastSyncTime)) {
            try {
                questionsRepository.saveFineDetailsCache(
                    configService
                        .fetchConfig(
                            path = configService.configPaths.fineDetailsQuestionsPath,
                            classOfT = Questions::class.java
                        )
                        .questions
                )
                questionsRepository.prefsRepository.put(
                    "QuestionsRepository.last_fine_details_sync_time",
                    getCurrentTimeUseCase.currentTime.milliseconds
                )
            } catch (e: Exception) {
                Logger.error(QuestionsManager::class.java.simpleName, "Error sync config", e)
            }
        }
    }

    /**
     * Sync runs when it has never run (zero or negative) or when the last sync plus one day is
     * before now. For example, a sync at 1000 ms is due again once now exceeds 86,401,000 ms.
     */
    private fun isSyncRequired(lastSyncTime: Long): Boolean =
        lastSyncTime <= 0 || Time(lastSyncTime) + TimeUnit.DAYS.toMillis(1) < getCurrentTimeUseCase.currentTime

    private fun findQuestionById(id: String) : Question {
        // This is the same monitor the loaders take, and JVM monitors are reentrant, so the nested
        // loads do not deadlock.
        synchronized(QuestionsManager::class.java) {
            // Category questions are searched first; if the id is in neither set, first() throws
            // NoSuchElementException and the Single fails.
            return loadQuestions().flatMap { it.questions }.find { it.id == id }
                    ?: loadFineDetailsQuestions().first { it.id == id }
        }
    }
}
