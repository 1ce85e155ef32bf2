/*
 * Year property whose name and id are both the year as a string.
 */
package ru.tinkoff.tisdk.carreference.model

class Year(year: Int) : VehicleProperty(year.toString(), year.toString()) {

    val intValue get() = id.toInt()

    override fun toString(): String {
        return name
    }
}
