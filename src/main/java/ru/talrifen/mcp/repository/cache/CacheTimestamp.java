package ru.talrifen.mcp.repository.cache;

/**
 * An entity that keeps one save time per string key.
 */
public interface CacheTimestamp {

    /**
     * NOT NULL индекс таблицы для хранения таймстампов
     */
    String getKey();

    /**
     * Время сохранения кэша (таймстамп)
     */
    Long getTimestamp();

    /**
     * Используется при создании новой записи, когда она еще не записана в БД (необходимо проставить индекс)
     */
    void setKey(String key);

    /**
     * Используется для обновления времени сохранения кэша
     */
    void setTimestamp(long timestamp);

}
