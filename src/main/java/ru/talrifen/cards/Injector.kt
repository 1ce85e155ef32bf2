/*
 * Empty marker interface with no members.
 */
package ru.talrifen.cards

interface Injector
