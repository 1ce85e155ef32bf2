/*
 * A VehicleProperty subtype that holds just the given name and id.
 */
package ru.tinkoff.tisdk.carreference.model

class Autobox(name: String, id: String) : VehicleProperty(name, id)
