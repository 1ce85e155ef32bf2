/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package ru.talrifen.cards

interface Sentinel
