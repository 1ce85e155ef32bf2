/*
 * Looks up form fields in a FormFieldContainer by key and reads or updates string smart fields.
 * Every helper goes through findFieldById. The get variants throw where the find variant would
 * return null.
 */
package ru.tinkoff.tisdk.common.ext

import ru.talrifen.cards.FormField
import ru.talrifen.cards.FormFieldContainer
import ru.tinkoff.core.smartfields.fields.StringSmartField

fun <T : FormField<*>> FormFieldContainer.getFieldById(key: String): T {
    val definedGoal = findFieldById<T>(key)
    return definedGoal!!
}

fun <T : FormField<*>> FormFieldContainer.findFieldById(key: String): T? {

    val definedGoal = findFieldById(0, key)

    // Anything the lookup returns that is not a FormField, including null, becomes null. Because
    // of erasure the cast to T is not checked here, so a wrong T only fails where the caller uses
    // the result.
    return if (definedGoal is FormField<*>) {
        definedGoal as T
    } else {
        null
    }
}


fun FormFieldContainer.getStringFieldById(key: String): StringSmartField {
    val field = getFieldById<FormField<*>>(key)
    return field as StringSmartField
}

fun FormFieldContainer.getStringFieldParameterValue(key: String): String? {
    return getStringFieldById(key).parameterValue as? String
}

fun FormFieldContainer.updateStringFieldValue(key: String, value: String?) {
    getStringFieldById(key).updateValue(value, true)
}
