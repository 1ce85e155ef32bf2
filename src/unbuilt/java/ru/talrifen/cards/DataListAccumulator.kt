/*
 * Appends every FineListState's fines from the source map into the target list.
 */
package ru.talrifen.cards

object DataListAccumulator : ListAccumulator {
    override fun accumulate(target: Any?, source: Any?) {
        (target as MutableList<Any?>).addAll((source as Map<String, FineListState>).values.flatMap { it.fines })
    }
}
