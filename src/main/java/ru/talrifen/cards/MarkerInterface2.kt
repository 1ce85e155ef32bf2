/*
 * Declares no members, so implementing it only adds this type.
 */
package ru.talrifen.cards

interface MarkerInterface2
