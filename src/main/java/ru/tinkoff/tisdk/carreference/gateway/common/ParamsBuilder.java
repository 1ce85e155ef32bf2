package ru.tinkoff.tisdk.carreference.gateway.common;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import ru.tinkoff.tisdk.gateway.Config;

/**
 * Абстрактный билдер параметров запроса и тела запроса
 */
public abstract class ParamsBuilder {

    public static final String KEY_ORIGIN = "origin";
    public static final String KEY_INTEGRATION_ID = "IntegrationId";
    public static final int INTEGRATION_ID_LENGTH = 9;
    public static final String UUID_DELIMITER = "-";

    /**
     * Создаёт базовый (с параметраами origin) набор параметров запроса
     * @return параметры запроса
     */
    public Map<String, String> buildQueryParams() {
        // A new map on every call, so subclasses can add their own keys without affecting other
        // requests.
        Map<String, String> params = new HashMap<>();
        params.put(KEY_ORIGIN, Config.getOrigin());

        return params;
    }

    /**
     * Создаёт тело запроса
     * @return тело запроса
     */
    public abstract String buildBodyParams();

    /**
     * Генеритует базовый IntegrationId (9 случайных знаков)
     * @return integration id
     */
    public String createIntegrationId() {
        // A UUID string is 36 characters; removing the four hyphens leaves 32 hex digits, and the
        // first 9 are kept, so the id is always 9 lowercase hex characters.
        return UUID.randomUUID().toString()
                .replaceAll(UUID_DELIMITER, "")
                .substring(0, INTEGRATION_ID_LENGTH);
    }
}
