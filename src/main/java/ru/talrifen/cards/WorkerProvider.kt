package ru.talrifen.cards

import android.content.Context
import androidx.work.WorkerFactory

/**
 * What WorkManager is initialized with: the app context and the factory of the app's workers.
 */
class WorkerProvider(
    val context: Context,
    val workerFactory: WorkerFactory
)
