/*
 * Declares a use case type that adds nothing beyond StatefulComponent.
 */
package ru.talrifen.cards

interface StatefulQuestionsUseCase: StatefulComponent {}
