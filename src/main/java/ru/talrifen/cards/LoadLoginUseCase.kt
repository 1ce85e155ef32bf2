/*
 * A marker interface that adds no members beyond StatefulComponent.
 */
package ru.talrifen.cards

interface LoadLoginUseCase : StatefulComponent
