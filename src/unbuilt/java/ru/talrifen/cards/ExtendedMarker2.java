/*
 * Empty interface that adds nothing beyond what it inherits from MarkerBase.
 */
package ru.talrifen.cards;

public interface ExtendedMarker2 extends MarkerBase {
}
