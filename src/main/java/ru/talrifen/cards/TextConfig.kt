/*
 * Marker interface with no members for the text configuration.
 */
package ru.talrifen.cards

interface TextConfig
