/*
 * Holds a stored driver licence record as mutable fields exposed directly to Java.
 */
package ru.talrifen.cards

class DbDriverLicense(
        @JvmField var id: Long,
        @JvmField var name: String?,
        @JvmField var seriesNumber: String,
        @JvmField var authority: DriverFullName?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as DbDriverLicense

        // Only seriesNumber decides equality, so records that differ in id, name or authority
        // still compare equal; hashCode below uses the same field.
        return seriesNumber == other.seriesNumber
    }

    override fun hashCode(): Int = seriesNumber.hashCode()
}
