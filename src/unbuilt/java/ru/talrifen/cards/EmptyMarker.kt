/*
 * Empty marker interface that declares no members.
 */
package ru.talrifen.cards

interface EmptyMarker
