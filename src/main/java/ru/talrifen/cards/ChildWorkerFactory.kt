/*
 * Builds a ListenableWorker from the app context and worker parameters. It may return null.
 */
package ru.talrifen.cards

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

interface ChildWorkerFactory {

    fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker?
}
