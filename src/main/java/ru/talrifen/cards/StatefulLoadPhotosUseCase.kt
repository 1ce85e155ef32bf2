/*
 * Declares a marker type that adds no members beyond StatefulComponent.
 */
package ru.talrifen.cards

interface StatefulLoadPhotosUseCase : StatefulComponent
