/*
 * Both the name and the id go unchanged to the CarComponentEntity constructor.
 */
package ru.talrifen.cards

class NamedItem(
    name: String,
    id: String,
) : CarComponentEntity(name, id)
