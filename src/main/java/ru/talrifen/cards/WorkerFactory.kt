/*
 * Contract for building a WorkManager ListenableWorker from an app context and worker parameters.
 * The signature allows null as a result.
 */
package ru.talrifen.cards

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

interface WorkerFactory {

    fun createWorker(appContext: Context, parameters: WorkerParameters): ListenableWorker?

}
