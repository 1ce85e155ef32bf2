/*
 * Declares an empty interface with no members to implement.
 */
package ru.talrifen.cards

interface ClosableResource
