/*
 * Carries a fine photo notification through WorkManager input data so that it can be shown later.
 * buildData flattens the notification into primitive values under fixed keys. The worker's doWork
 * parses them back and hands the result to the notifier. Metadata entries are stored as separate
 * strings under a shared prefix and are collected again by scanning every key. If any required
 * field is missing or unreadable, parsing returns null, and the worker logs a warning instead.
 */
package ru.tinkoff.violationphoto.support.photo.preload.notification

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.File
import ru.talrifen.cards.FinePhotoInfo
import ru.talrifen.cards.Logger
import ru.talrifen.cards.PhotoNotifier
import ru.tinkoff.violationphoto.photo.DownloadMode
import ru.tinkoff.violationphoto.photo.MetaInfo
import ru.tinkoff.violationphoto.photo.Photo
import ru.tinkoff.violationphoto.photo.Source

internal class PublishNotificationWorker(
  private val notificationDelegate: PhotoNotifier,
  context: Context,
  workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
  override fun doWork(): Result {
    val notification = parseNotification(inputData)
    if (notification != null) {
      notificationDelegate.showNotification(notification)
    } else {
      Logger.log(
        Log.WARN,
        PublishNotificationWorker::class.java.name,
        "Failed to show delayed notification because parsed notification is null"
      )
    }
    // Reports success even when parsing fails, because a retry would read the same input data
    // again.
    return Result.success()
  }

  companion object {
    fun buildData(notification: FinePhotoInfo): Data {
      with(notification) {
        return Data.Builder()
          .putString(KEY_FINE_UIN, fineUin)
          .putString(KEY_PREVIEW_FILE_ABSOLUTE_PATH, preview.file.absolutePath)
          .putLong(KEY_PREVIEW_META_DOWNLOAD_TIME, preview.meta.downloadTime)
          .putString(KEY_PREVIEW_META_SOURCE, preview.meta.source.name)
          .putString(KEY_PREVIEW_META_URL, preview.meta.url)
          .putString(KEY_PREVIEW_META_MODE, preview.meta.mode.name)
          .putInt(KEY_POS, position)
          .apply {
            // Null metadata writes no prefixed keys, and parsing turns that absence back into
            // null.
            if (metadata != null) {
              metadata.forEach { (key, jsonValue) ->
                putString(KEY_PREFIX_MAP + key, jsonValue)
              }
            }
          }
          .build()
      }
    }

    fun parseNotification(data: Data): FinePhotoInfo? {
      with(data) {
        val fineUin = getString(KEY_FINE_UIN) ?: return null
        val previewFilePath = getString(KEY_PREVIEW_FILE_ABSOLUTE_PATH) ?: return null
        // A missing long reads as 0, so a stored time of 0 is also treated as absent and rejects
        // the notification.
        val previewMetaDownloadTime =
          getLong(KEY_PREVIEW_META_DOWNLOAD_TIME, 0L).takeIf { it != 0L } ?: return null
        // Enums are stored by name, so a name that matches no current constant makes parsing
        // return null.
        val previewMetaSource = (getString(KEY_PREVIEW_META_SOURCE) ?: return null)
          .let { rawValue -> Source.values().findEnum(rawValue) } ?: return null
        // The URL is the only optional field, and a null value stays null in the rebuilt MetaInfo.
        val previewMetaUrl = getString(KEY_PREVIEW_META_URL)
        val previewMetaMode = (getString(KEY_PREVIEW_META_MODE) ?: return null)
          .let { rawValue -> DownloadMode.values().findEnum(rawValue) } ?: return null
        // As with the download time, 0 reads as missing, so only a nonzero position parses.
        val position = getInt(KEY_POS, 0).takeIf { it != 0 } ?: return null
        // Metadata entries are stored under keys prefixed with KEY_PREFIX_MAP
        val metaMapKeys = keyValueMap.filterKeys {
          it.contains(KEY_PREFIX_MAP)
        }.keys.map {
          // Dropping the prefix length recovers the original key; for example, map_color gives
          // color.
          it.substring(KEY_PREFIX_MAP.length)
        }
        val metadata = linkedMapOf<String, String>()
          .apply {
            metaMapKeys.forEach {
              // This value cannot be null, because each key was just taken from the same data.
              put(it, checkNotNull(getString(KEY_PREFIX_MAP + it)))
            }
          }

        val preview = Photo(
          File(previewFilePath),
          MetaInfo(previewMetaDownloadTime, previewMetaSource, previewMetaUrl, previewMetaMode)
        )

        return FinePhotoInfo(
          fineUin, preview, position, metadata.takeIf { it.isNotEmpty() }
        )
      }
    }

    /**
     * Linear search by constant name that returns null when no constant matches.
     */
    private fun <T : Enum<T>> Array<T>.findEnum(name: String) = find {
      it.name == name
    }

    private const val KEY_FINE_UIN = "fine_uin"
    private const val KEY_PREVIEW_FILE_ABSOLUTE_PATH = "preview_file_absolute_path"
    private const val KEY_PREVIEW_META_DOWNLOAD_TIME = "preview_meta_download_time"
    private const val KEY_PREVIEW_META_SOURCE = "preview_meta_source"
    private const val KEY_PREVIEW_META_URL = "preview_meta_url"
    private const val KEY_PREVIEW_META_MODE = "preview_meta_mode"
    private const val KEY_POS = "photos_count"
    private const val KEY_PREFIX_MAP = "map_"
  }
}
