package ru.talrifen.cards

/**
 * Declares an interface that adds no members of its own to StatefulComponent.
 */
interface PhotoPreloadSink : StatefulComponent
