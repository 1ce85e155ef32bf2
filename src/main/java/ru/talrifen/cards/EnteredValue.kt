/*
 * Pairs an optional text value with an optional entered flag, both null by default.
 */
package ru.talrifen.cards

class EnteredValue(val value: String? =null, val isEntered:Boolean?=null)
