/*
 * Pairs a name with an id and passes both unchanged to CarComponentEntity.
 */
package ru.talrifen.cards

class NamedIdItem : CarComponentEntity {

    constructor(name: String, id: String) : super(name, id)
}
