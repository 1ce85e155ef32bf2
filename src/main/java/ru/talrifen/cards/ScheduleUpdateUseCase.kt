/*
 * The update request yields a Single with one ScheduleUpdateResult or an error.
 */
package ru.talrifen.cards

import io.reactivex.Single

interface ScheduleUpdateUseCase {

    fun requestUpdate(): Single<ScheduleUpdateResult>
}
