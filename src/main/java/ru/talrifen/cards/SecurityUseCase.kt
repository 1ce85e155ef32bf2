/*
 * Makes SecurityUseCase another name for SessionUseCase, so both share one type.
 */
package ru.talrifen.cards

typealias SecurityUseCase = SessionUseCase
