/*
 * Declares an interface with no members, so any class can implement it.
 */
package ru.talrifen.cards

interface EulaUrlUseCase
