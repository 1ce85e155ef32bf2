/*
 * Declares an empty marker interface with no members for types to implement.
 */
package ru.talrifen.cards

interface Marker7
