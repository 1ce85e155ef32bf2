/*
 * Detects root by the OS build tags: detectedTags reads Build.TAGS anew on each access and returns
 * getErrorCode() of every TAG_CHECKS entry whose value occurs in it.
 */
package ru.talrifen.cards

import android.os.Build

import ru.tinkoff.core.security.root.RootCheck

/**
 * Проверяет тэги, заданные при сборке ОС. Если они содержат потенциально опасное значение, то будет
 * детект.
 */
object BuildTagsRootCheck : RootCheck(
    RootCheck.Type.BUILD_TAGS,
    "10",
    "Обнаружены потенциально опасные тэги описывающие сборку ОС",
) {

    val detectedTags: List<String>
        get() {
            val buildTags = Build.TAGS
            // Matching is by substring, so an empty list means no check fired.
            return TAG_CHECKS
                .filter { tagCheck -> buildTags.contains(tagCheck.value) }
                .map { it.getErrorCode() }
        }

    val TAG_CHECKS: Array<RootCheck.ValueCode> = arrayOf(
        ValueCode(
            code = "02",
            value = "test-keys",
            description = "Выявлено наличие тэга *test-keys* ([SO](https://stackoverflow.com/questions/18808705/android-root-detection-using-build-tags/22641578#22641578))",
        ),
    )
}
