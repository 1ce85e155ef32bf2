/*
 * A VehicleProperty subtype that stores only the name and id passed in.
 */
package ru.tinkoff.tisdk.carreference.model

class Engine(name: String, id: String) : VehicleProperty(name, id)
