/*
 * Marker interface with no members, used to tag implementing types.
 */
package ru.talrifen.cards

interface EmptyViewMarker
