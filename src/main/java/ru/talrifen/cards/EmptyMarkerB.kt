/*
 * Declares a second marker interface, also with no members.
 */
package ru.talrifen.cards

interface EmptyMarkerB
