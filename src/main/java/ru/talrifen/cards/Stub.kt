/*
 * Declares an empty class with no members, state or behaviour.
 */
package ru.talrifen.cards

class Stub
