/*
 * Extends StatefulComponent and nests InnBundle, which pairs a nullable INN number with its
 * Validation.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.Validation

interface InnContract : StatefulComponent {

    data class InnBundle(val innNumber: String?, val validation: Validation)
}
