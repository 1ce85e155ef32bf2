/*
 * Gson TypeToken that captures CachedImageNames for deserialization.
 */
package ru.talrifen.cards

import com.google.gson.reflect.TypeToken

class VehicleImagesConfigType : TypeToken<CachedImageNames>()
