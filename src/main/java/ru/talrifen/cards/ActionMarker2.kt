/*
 * Declares an internal interface with no members.
 */
package ru.talrifen.cards

internal interface ActionMarker2
