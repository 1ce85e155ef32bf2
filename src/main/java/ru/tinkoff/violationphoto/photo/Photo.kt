package ru.tinkoff.violationphoto.photo

import java.io.File
import java.io.Serializable

/**
 *
 * Фотография нарушения вместе с ее мета-информацией
 *
 * @property file ссылка на файловый ресурс фотографии
 * @property meta информация о скачанной фотографии
 */
data class Photo(
        val file: File,
        val meta: MetaInfo
): Serializable
