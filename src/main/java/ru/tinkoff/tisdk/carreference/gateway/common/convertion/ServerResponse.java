package ru.tinkoff.tisdk.carreference.gateway.common.convertion;

import ru.tinkoff.tisdk.carreference.gateway.common.model.GServerError;

/**
 * Абстрактны класс обобщённого формата ответа сервера
 * @param <S> тип полезной нагрузки
 */
public abstract class ServerResponse<S> {
    /**
     * Compared case-insensitively in Converter, so "ok" also counts as success.
     */
    public static final String RESULT_CODE_OK = "OK";
    public static final String RESULT_CODE_ERROR = "ERROR";

    /**
     * Возвращает код результата запроса
     * @return код результата запроса
     */
    public abstract String getResultCode();
    /**
     * Возвращает ошибку
     * @return ошибка
     */
    public abstract GServerError getError();
    /**
     * Возвращает идентификатор ошибки
     * @return идентификатор ошибки
     */
    public abstract String getErrorId();
    /**
     * Возвращает полезную нагрузку
     * @return полезная нагрузка
     */
    public abstract S getPayload();
}
