package ru.talrifen.cards

/**
 * Plain holder; both values are fixed at construction.
 */
class NameIdPair constructor(name: String, id: String) {
    val name: String
    val identifier: String
    
    init {
        this.name = name
        this.identifier = id
    }
}
