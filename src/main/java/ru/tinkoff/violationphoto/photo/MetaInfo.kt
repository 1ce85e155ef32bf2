package ru.tinkoff.violationphoto.photo

import java.io.Serializable

/**
 *
 * Мета-информация, на основе которой принимается решение об очистке кеша скачанных фотографий
 *
 * @property downloadTime время скачивания
 * @property source       источник скачивания (API или сами нарезали)
 * @property url          url источника скачивания фотографии (если применимо)
 * @property mode         режим скачивания (на фоне или непосредственно в момент запроса)
 */
data class MetaInfo(
        val downloadTime: Long,
        val source: Source,
        val url: String? = null,
        var mode: DownloadMode
): Serializable
