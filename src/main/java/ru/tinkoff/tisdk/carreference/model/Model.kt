/*
 * A VehicleProperty subtype that only passes its name and id on.
 */
package ru.tinkoff.tisdk.carreference.model

class Model(name: String, id: String) : VehicleProperty(name, id)
