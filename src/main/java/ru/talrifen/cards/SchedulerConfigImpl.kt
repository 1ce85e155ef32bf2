/*
 * Supplies the preload task period in minutes and recomputes it on every read. A value stored
 * under the UAT preference key takes precedence; otherwise the period comes from the bank config
 * through a reader and a validator.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.configs.PreloadTaskExecutionPeriodInMinutesReader
import ru.tinkoff.mcp.data.config.configs.PreloadTaskExecutionPeriodInMinutesValidator
import ru.tinkoff.violationphoto.support.photo.preload.WorkManagerBasedPeriodicPreloadGibddScheduler

class SchedulerConfigImpl(
        private val uatPrefsRepository: UatPreferences,
        private val configRepository: ConfigRepository,
) : WorkManagerBasedPeriodicPreloadGibddScheduler.PreloadConfig {

    override val preloadTaskExecutionPeriodInMinutes: Int
        get() = with(uatPrefsRepository) { preferences.getIntOrNull("preload_task_execution_period_in_minutes") }
                ?: (configRepository.bankConfig as BankConfigImpl).run {
                    obtainNonNullValue(
                            PreloadTaskExecutionPeriodInMinutesReader(AppConfig(builtInConfig, networkConfig)),
                            PreloadTaskExecutionPeriodInMinutesValidator
                    )
                }
}
