/*
 * Creates WorkManager workers that preload GIBDD photos, through the ChildWorkerFactory contract.
 */
package ru.talrifen.cards

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import ru.tinkoff.violationphoto.support.photo.preload.PreloadGibddPhotoWorker

/**
 * Фабрика [PreloadGibddPhotoWorker] - воркера предзагрузки фотографий ГИБДД
 */
class PreloadGibddPhotoWorkerFactory(
    private val violationPhotoController: GibddPhotoPreloader
) : ChildWorkerFactory {
    override fun createWorker(
        appContext: Context,
        params: WorkerParameters
    ): ListenableWorker {
        // Each call builds a new worker; only the preloader instance passed to the factory is
        // shared between them.
        return PreloadGibddPhotoWorker(violationPhotoController, appContext, params)
    }
}
