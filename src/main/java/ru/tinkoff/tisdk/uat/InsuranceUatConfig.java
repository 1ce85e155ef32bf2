package ru.tinkoff.tisdk.uat;

/**
 * Класс для конфигурирования Insurance для отладки и тестирования.
 */
public class InsuranceUatConfig {
    /**
     * Флаг симуляции пустого слота.
     */
    public static boolean SIMULATION_EMPTY_SLOT;
}
