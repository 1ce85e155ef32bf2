/*
 * Reads a raw resource as UTF-8 text and parses it with Gson into the type the TypeToken carries;
 * use closes the reader even when parsing throws.
 */
package ru.talrifen.cards

import android.content.Context
import androidx.annotation.RawRes
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

fun <T> readRawJson(context: Context, @RawRes resId: Int, type: TypeToken<T>, gson: Gson): T =
    context.resources.openRawResource(resId).reader(Charsets.UTF_8).use { gson.fromJson(it, type.type) }
