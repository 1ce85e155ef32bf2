/*
 * A Gson TypeToken captures List<String>, so the generic element type survives erasure when
 * deserializing.
 */
package ru.talrifen.cards

import com.google.gson.reflect.TypeToken

class StringListPreference : TypeToken<List<String>>()
