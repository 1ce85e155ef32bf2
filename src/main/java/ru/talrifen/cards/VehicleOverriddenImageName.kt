/*
 * Pairs an image name with an autoboxId, makerId and modelId.
 */
package ru.talrifen.cards

data class VehicleOverriddenImageName(
    val imageName: String,
    val autoboxId: String,
    val makerId: String,
    val modelId: String
)
