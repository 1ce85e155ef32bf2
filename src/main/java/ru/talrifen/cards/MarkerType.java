/*
 * Declares no members, so implementing it adds no methods.
 */
package ru.talrifen.cards;

public interface MarkerType {
}
