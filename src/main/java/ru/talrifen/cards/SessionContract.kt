/*
 * Declares an empty interface with no members of its own.
 */
package ru.talrifen.cards

interface SessionContract
