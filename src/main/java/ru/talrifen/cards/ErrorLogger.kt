/*
 * Gives Logger a second name; both names are one type.
 */
package ru.talrifen.cards

typealias ErrorLogger = Logger
