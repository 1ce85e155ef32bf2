/*
 * Declares a second empty interface, likewise with no members at all.
 */
package ru.talrifen.cards

interface Marker5
