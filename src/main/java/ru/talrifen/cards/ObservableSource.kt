package ru.talrifen.cards

/**
 * Marker type with no members of its own; it only ties an observable source to StatefulComponent.
 */
interface ObservableSource : StatefulComponent
