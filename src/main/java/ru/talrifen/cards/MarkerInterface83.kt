/*
 * Declares no members, so implementing it adds no methods or state.
 */
package ru.talrifen.cards

interface MarkerInterface83 {
}
