/*
 * Adds no members, only another type name for StatefulComponent.
 */
package ru.talrifen.cards

interface UpdateFineStatusUseCase : StatefulComponent
