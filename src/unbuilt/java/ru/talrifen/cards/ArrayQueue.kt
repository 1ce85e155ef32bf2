package ru.talrifen.cards

/** Очередь на массиве; пуста, когда индексы головы и хвоста совпадают. */
open class ArrayQueue<T> {

    /**
     * Starts with 16 slots.
     */
    var elements: Array<Any?> = arrayOfNulls(16)
    var head = 0
    var tail = 0

    fun isEmpty(): Boolean {
        return head == tail
    }
}
