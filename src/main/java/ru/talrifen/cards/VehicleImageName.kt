package ru.talrifen.cards

/**
 * Resolved vehicle image name with autoBoxId that are used to match it.
 *
 * Получившиеся соответствие autoBoxId и имени изображения для корректного отображения.
 */
data class VehicleImageName(
    val autoboxIds: Set<String>,
    val imageName: String,
)
