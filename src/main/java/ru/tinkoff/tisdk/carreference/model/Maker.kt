/*
 * A VehicleProperty subtype built from a name and an id, adding nothing else.
 */
package ru.tinkoff.tisdk.carreference.model

class Maker(name: String, id: String) : VehicleProperty(name, id)
