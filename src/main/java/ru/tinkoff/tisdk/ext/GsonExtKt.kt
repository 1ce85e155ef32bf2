/*
 * Parses JSON into a reified type, and the TypeToken keeps its generic type arguments.
 */
package ru.tinkoff.tisdk.ext

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal inline fun <reified T> Gson.fromJson(json: String): T? = fromJson(json, object: TypeToken<T>() {}.type)
