/*
 * Gson TypeToken subclass that captures the generic List<String> type at runtime.
 */
package ru.talrifen.cards

import com.google.gson.reflect.TypeToken

class StringListType :
        TypeToken<List<String>>()
