/*
 * Wraps an Android Context in an object that other code can hold.
 */
package ru.talrifen.cards

import android.content.Context

class AppContextHolder(val context: Context)
