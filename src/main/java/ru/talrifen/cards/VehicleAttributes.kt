/*
 * Mutable holder for a nullable list of attributes, null until assigned.
 */
package ru.talrifen.cards

class VehicleAttributes {
  var attributes: List<Attribute>? =null
  }
