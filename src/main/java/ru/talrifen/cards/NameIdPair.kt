/*
 * Holds a name and an identifier as Java-visible fields, set once at construction.
 */
package ru.talrifen.cards

class NameIdPair constructor(name: String, id: String) {
    @JvmField val name: String
    @JvmField val identifier: String
    
    init {
        this.name = name
        this.identifier = id
    }
}
