/*
 * Entity with a name and an id, both passed straight to CarComponentEntity.
 */
package ru.talrifen.cards

class IdentifiedName(name: String, id: String) : CarComponentEntity(
        name, id)
