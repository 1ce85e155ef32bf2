/*
 * Generic mutable box holding one nullable value, initially null.
 */
package ru.talrifen.cards

class Holder<T> {
    var value: T? = null
}
