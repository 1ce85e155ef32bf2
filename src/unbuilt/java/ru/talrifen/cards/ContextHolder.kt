/*
 * Wraps an Android Context as its single property.
 */
package ru.talrifen.cards

import android.content.Context

class ContextHolder(val context: Context)
