/*
 * Has no members, so implementing it only adds a type.
 */
package ru.talrifen.cards

interface Cleanable
