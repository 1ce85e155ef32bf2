/*
 * Wraps Android Base64 for byte arrays and UTF-8 strings, encoding without line breaks.
 */
package ru.talrifen.cards

class Base64Codec : StringEncoder {

    fun encode(data: ByteArray) = android.util.Base64.encode(data, android.util.Base64.NO_WRAP)

    fun encodeToString(data: String) =
        String(android.util.Base64.encode(data.toByteArray(), android.util.Base64.NO_WRAP), charset = Charsets.UTF_8)

    /**
     * Decodes with DEFAULT flags, so input that contains line breaks is still accepted.
     */
    fun decode(data: String) = String(
        android.util.Base64.decode(data.toByteArray(Charsets.UTF_8), android.util.Base64.DEFAULT),
        charset = Charsets.UTF_8
    )


}
