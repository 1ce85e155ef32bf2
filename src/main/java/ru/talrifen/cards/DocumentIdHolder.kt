/*
 * Holds an optional document id that starts as null and can be assigned only inside this class.
 */
package ru.talrifen.cards

class DocumentIdHolder {
    var id: String? = null
        private set

}
