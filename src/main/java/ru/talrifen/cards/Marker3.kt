/*
 * Declares an empty interface; it adds no members or behavior.
 */
package ru.talrifen.cards

interface Marker3
