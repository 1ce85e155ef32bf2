/*
 * Declares a member-less marker interface, so implementers gain only the type.
 */
package ru.talrifen.cards

interface EmptyTag
