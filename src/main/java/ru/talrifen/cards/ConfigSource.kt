/*
 * Declares no members and serves only as a type to implement.
 */
package ru.talrifen.cards

interface ConfigSource
