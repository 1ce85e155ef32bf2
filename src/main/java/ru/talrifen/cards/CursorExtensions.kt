/*
 * Small Cursor and SQLiteDatabase helpers read columns by name instead of index. Each getter looks
 * the index up with getColumnIndexOrThrow, so a misspelled column throws IllegalArgumentException.
 * The nullable variants test the column for SQL NULL first, and forEach walks and then closes a
 * cursor obtained from cursor().
 */
package ru.talrifen.cards

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream

fun SQLiteDatabase.cursor(table: String, columns: Array<String>? = null, selection: String? = null): Cursor? =
    query(table, columns, selection, null, null, null, null)

/**
 * Проходит по всем строкам курсора и закрывает его.
 */
fun Cursor.forEach(action: (Cursor) -> Unit) {
    // use closes the cursor even if action throws, and iteration starts from the cursor's current
    // position.
    use {
        while (moveToNext()) {
            action(this)
        }
    }
}

private fun Cursor.isNull(column: String): Boolean = isNull(getColumnIndexOrThrow(column))

fun Cursor.string(column: String): String = getString(getColumnIndexOrThrow(column))

fun Cursor.stringOpt(column: String): String? = if (isNull(column)) null else string(column)

fun Cursor.getInt(column: String): Int = getInt(getColumnIndexOrThrow(column))

fun Cursor.getLong(column: String): Long = getLong(getColumnIndexOrThrow(column))

fun Cursor.long(column: String): Long = getLong(column)

fun Cursor.getLongOrNull(column: String): Long? = if (isNull(column)) null else getLong(column)

fun Cursor.getBooleanOrNull(column: String): Boolean? = if (isNull(column)) null else getInt(column) != 0

/**
 * Объект, сохранённый в столбце сериализацией Java; null для пустого столбца.
 */
fun Cursor.obj(column: String): Any? {
    if (isNull(column)) return null
    return ObjectInputStream(ByteArrayInputStream(getBlob(getColumnIndexOrThrow(column)))).use { it.readObject() }
}
