/*
 * Holds NO_DECISION, one shared DecisionMarker instance.
 */
package ru.talrifen.cards

object DecisionConstants {
    val NO_DECISION: Any = DecisionMarker("NO_DECISION")
}
