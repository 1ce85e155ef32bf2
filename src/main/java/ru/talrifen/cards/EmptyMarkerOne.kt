/*
 * Marker interface with no members, so implementing it adds no behavior.
 */
package ru.talrifen.cards

interface EmptyMarkerOne
