package ru.talrifen.cards

/**
 * Subclassing keeps the full generic type List<String> available at runtime despite erasure.
 */
class StringListType :
        TypeToken<List<String>>()
