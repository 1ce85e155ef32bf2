/*
 * Marker interface that declares no members of its own.
 */
package ru.talrifen.cards

interface AppConfigContract
