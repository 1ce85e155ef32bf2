/*
 * An interface with no members, so implementing it adds no methods.
 */
package ru.talrifen.cards

interface EmptyMarker4
