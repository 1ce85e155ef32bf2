package ru.talrifen.cards

/**
 * Внутри этого класса:
 * сохранение и получение timestamp времени первой страницы выгрузки
 * получение страницы, на которой произошла ошибка
 */
class LoaderPrefs(val prefsRepository: PreferencesRepository) {

    fun setFirstPageTimestamp(timestamp: Long, prefix: String) {
        prefsRepository.put(prefix + PARAM_LOADER_FIRST_PAGE_TIMESTAMP, timestamp)
    }

    /**
     * 0 means no timestamp has been saved yet.
     */
    fun getFirstPageTimestamp(prefix: String): Long = prefsRepository.getOrDefault(prefix + PARAM_LOADER_FIRST_PAGE_TIMESTAMP, 0L)

    /**
     * Returns null while no error page has been stored, unlike the timestamp, which reads as 0.
     */
    fun getErrorPage(prefix: String): Int? = prefsRepository.get(prefix + PARAM_LOADER_ERROR_PAGE)

    companion object {
        private const val PARAM_LOADER_FIRST_PAGE_TIMESTAMP = "loader_first_page_timestamp"
        private const val PARAM_LOADER_ERROR_PAGE = "loader_error_page"
    }
}
