/*
 * A serializable named value, tied to the Step where it was chosen.
 */
package ru.tinkoff.mcp.domain.document.modification

import java.io.Serializable

class PropertyCar(val name: String, val payload: Any, val step: Step) : Serializable
