/*
 * Declares an empty abstract class with no members or constructor parameters.
 */
package ru.talrifen.cards

abstract class BaseModel
