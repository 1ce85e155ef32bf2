package ru.tinkoff.tisdk.carreference.gateway.vehicle;

import java.util.List;

import kotlin.Pair;

import ru.tinkoff.tisdk.carreference.model.Autobox;
import ru.tinkoff.tisdk.carreference.model.Engine;
import ru.tinkoff.tisdk.carreference.model.Gearbox;
import ru.tinkoff.tisdk.carreference.model.Maker;
import ru.tinkoff.tisdk.carreference.model.Model;
import ru.tinkoff.tisdk.carreference.model.Modification;
import ru.tinkoff.tisdk.carreference.model.Year;

/**
 * Calls block until the server answers; server errors come back as GatewayException or
 * ValidationException, and network errors as an undeclared IOException.
 */
public interface VehicleGateway {
    /**
     * Возвращает список пар Маркок и Моделей по заданному поисковому запросу
     *
     * @param query - поисковый запрос
     * @return список моделей
     */
    List<Pair<Maker, Model>> queryMakerAndModels(String query);

    /**
     * Возвращает список Маркок совпадающих по названию
     *
     * @param query - поисковый запрос
     * @return список Маркок
     */
    List<Maker> queryMakers(String query);

    /**
     * Возвращает список Моделей совпадающих по названию
     *
     * @param query     - поисковый запрос
     * @param markId id Марки
     * @return список моделей
     */
    List<Model> queryModels(String markId, String query);

    /**
     * Возвращает список модификаций по Модели и году выпуска
     *
     * @param modelId id модели
     * @param year    год выпуска
     * @return список модификаций
     */
    List<Modification> queryModifications(String modelId, int year);

    /**
     * Возвращает список годов по заданному запросу
     *
     * @param query - поисковый запрос
     * @return список годов
     */
    List<Year> queryYears(String query);

    /**
     * Возвращает наиболее подходящую коробку передач по заданному запросу
     *
     * @param query - поисковый запрос
     * @return модель коробки передач
     */
    Autobox searchAutobox(String query);

    /**
     * Возвращает наиболее подходящий двигатель по заданному запросу
     *
     * @param query - поисковый запрос
     * @return модель двигателя
     */
    Engine searchEngine(String query);

    /**
     * Возвращает наиболее подходящую трансмиссию по заданному запросу
     *
     * @param query - поисковый запрос
     * @return модель трансмиссии
     */
    Gearbox searchGearbox(String query);

    /**
     * Возвращает наиболее подходящую марку по заданному запросу
     *
     * @param query - поисковый запрос
     * @return модель маки
     */
    Maker searchMaker(String query);

    /**
     * Возвращает наиболее подходящую модель по заданному запросу
     *
     * @param query - поисковый запрос
     * @return модель модели
     */
    Model searchModel(String query);
}
