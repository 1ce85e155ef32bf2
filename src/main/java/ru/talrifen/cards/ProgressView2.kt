package ru.talrifen.cards

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Интерфейс общего отображения загрузки.
 */
interface ProgressView2 {

    /**
     * Отображает загрузку.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoading()

    /**
     * Убирает отображение загрузки.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideLoading()

    /**
     * Закрывает экран.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}
