/*
 * A VehicleProperty subtype with no members beyond the given name and id.
 */
package ru.tinkoff.tisdk.carreference.model

class Gearbox(name: String, id: String) : VehicleProperty(name, id)
