/*
 * Parses a raw resource as JSON into T with Gson; use closes the reader even when parsing throws.
 */
package ru.talrifen.cards

import android.content.Context
import androidx.annotation.RawRes
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

fun <T> assets(context: Context, @RawRes resId: Int, typeToken: TypeToken<T>, gson: Gson): T =
    context.resources.openRawResource(resId).bufferedReader().use { gson.fromJson(it, typeToken.type) }
