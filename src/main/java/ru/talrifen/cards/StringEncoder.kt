/*
 * Declares an empty interface named StringEncoder, with no members of its own.
 */
package ru.talrifen.cards

interface StringEncoder
