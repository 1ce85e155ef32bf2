/*
 * Captures MetaInfo as a Type for registering the deserializer with Gson.
 */
package ru.tinkoff.violationphoto.photo.storage

import com.google.gson.reflect.TypeToken
import ru.tinkoff.violationphoto.photo.MetaInfo

class MetaInfoDeserializerTypeToken : TypeToken<MetaInfo>()
