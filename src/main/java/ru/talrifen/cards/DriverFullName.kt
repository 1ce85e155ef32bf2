/*
 * Holds three mutable, nullable name parts, exposed to Java as plain fields.
 */
package ru.talrifen.cards

class DriverFullName(
    @JvmField var lastName: String?,
    @JvmField var firstName: String?,
    @JvmField var patronymic: String?
)
