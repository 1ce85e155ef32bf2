/*
 * Default and overridden vehicle image names; Gson reads and writes this class through
 * VehicleImageNameTypeAdapter instead of by field reflection.
 */
package ru.talrifen.cards

import com.google.gson.annotations.JsonAdapter
import ru.tinkoff.mcp.data.config.service.VehicleImageNameTypeAdapter

@JsonAdapter(VehicleImageNameTypeAdapter::class)
class CachedImageNames(
    val defaultImages: List<VehicleImageName>,
    val overriddenImages: List<VehicleOverriddenImageName>
)
