/*
 * Declares value-plus-validation holders for a full name and a birth date, where either value may
 * be null.
 */
package ru.talrifen.cards

import java.util.Date

import ru.tinkoff.mcp.domain.common.Validation

internal interface DocumentBundles : StatefulComponent {
  data class FullNameBundle(val fullName: String?, val validation: Validation)
  data class BirthDateBundle(val birthDate: Date?, val validation: Validation)
}
