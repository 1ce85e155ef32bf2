/*
 * Supports okio-style byte handling with a hex digit table, hex parsing, a Buffer write of a
 * ByteString slice, and a UTF-8 scanner. The scanner walks one code point at a time, counting code
 * points in j and their UTF-16 chars in charCount, and returns charCount when j reaches the wanted
 * index. Malformed, overlong or surrogate encodings and control or replacement characters stop the
 * scan, giving the offset only if the stop lies at the wanted index, else -1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.talrifen.cards

import okio.ByteString

/**
 * Lowercase digits indexed by nibble value, so HEX_DIGITS[11] is 'b'.
 */
@JvmField
val HEX_DIGITS =
  charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

/**
 * Writes byteCount bytes of this string's backing data, starting at offset, into buffer.
 */
internal fun ByteString.commonWrite(buffer: Buffer, offset: Int, byteCount: Int) {
    buffer.write(data, offset, byteCount)
}

/**
 * Accepts either case, so 'B' and 'b' both give 11; any other char throws
 * IllegalArgumentException.
 */
internal fun Char.hexDigitToInt(): Int {
    return when {
        this in '0'..'9' -> minus('0')
        this in 'a'..'f' -> minus('a') + 10
        this in 'A'..'F' -> minus('A') + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $this")
    }
}

/**
 * Returns the UTF-16 char index of the code point at [codePointIndex] in this UTF-8 array,
 * or -1 if a malformed sequence, a control character or a replacement character comes first.
 */
internal fun ByteArray.utf8IndexForCodePoints(codePointIndex: Int): Int {
    var i = 0
    var j = 0
    // UTF-16 chars taken by the code points before index j.
    var charCount = 0
    while (i < size) {
        val c = this[i].toInt()

        // A negative signed byte has its high bit set, so it starts a multi-byte sequence or is a
        // stray continuation byte.
        if (c < 0) {
            // Arithmetic shifts keep the sign, so -2 here means leading bits 110 (two bytes);
            // below, 1110 means three bytes and 11110 means four.
            if (c shr 5 == -2) {
                if (size <= i + 1) {
                    return if (j == codePointIndex) charCount else -1
                }
                val d = this[i + 1].toInt()
                if ((d and 0xc0) != 0x80) {
                    return if (j == codePointIndex) charCount else -1
                }
                // The xor constant strips the 110 and 10 tag bits and the sign extension: bytes C3
                // A9 give 0xFFFFF0C0 xor 0xFFFFFFA9 xor 0x0F80 = 0xE9.
                val codePoint = c shl 6 xor d xor 0x0f80

                when {
                    codePoint < 0x80 -> return if (j == codePointIndex) charCount else -1
                    (codePoint != 10 && codePoint != 13 && (codePoint in 0..31 || codePoint in 127..159)) ||
                            codePoint == 65533 -> return if (j == codePointIndex) charCount else -1 // Control or replacement character.
                    else -> {
                        if (j == codePointIndex) return charCount
                        j++
                        i += 2
                        charCount += if (codePoint < 0x10000) 1 else 2
                    }
                }
            } else if (c shr 4 == -2) {
                if (size <= i + 2) {
                    return if (j == codePointIndex) charCount else -1
                }

                val d = this[i + 1].toInt()
                if ((d and 0xc0) != 0x80) {
                    return if (j == codePointIndex) charCount else -1
                }
                val e = this[i + 2].toInt()
                if ((e and 0xc0) != 0x80) {
                    return if (j == codePointIndex) charCount else -1
                }
                val codePoint = c shl 12 xor (d shl 6) xor e xor (-0x1e080)

                when {
                    // Under 2048 is an overlong form, and 0xD800..0xDFFF are surrogate halves that
                    // UTF-8 may not encode.
                    codePoint < 2048 -> return if (j == codePointIndex) charCount else -1
                    codePoint in 0xd800..0xdfff -> return if (j == codePointIndex) charCount else -1
                    (codePoint != 10 && codePoint != 13 && (codePoint in 0..31 || codePoint in 127..159)) ||
                            codePoint == 65533 -> return if (j == codePointIndex) charCount else -1 // Control or replacement character.
                    else -> {
                        if (j == codePointIndex) return charCount
                        j++
                        i += 3
                        charCount += if (codePoint < 0x10000) 1 else 2
                    }
                }
            } else if (c shr 3 == -2) {
                if (size <= i + 3) {
                    return if (j == codePointIndex) charCount else -1
                }

                val d = this[i + 1].toInt()
                if ((d and 0xc0) != 0x80) {
                    return if (j == codePointIndex) charCount else -1
                }
                val e = this[i + 2].toInt()
                if ((e and 0xc0) != 0x80) {
                    return if (j == codePointIndex) charCount else -1
                }
                val f = this[i + 3].toInt()
                if ((f and 0xc0) != 0x80) {
                    return if (j == codePointIndex) charCount else -1
                }
                val codePoint = c shl 18 xor (d shl 12) xor (e shl 6) xor f xor 0x381f80

                when {
                    // Four-byte forms must lie in 0x10000..0x10FFFF; each takes a surrogate pair,
                    // hence charCount grows by 2.
                    codePoint > 0x10ffff -> return if (j == codePointIndex) charCount else -1
                    codePoint in 0xd800..0xdfff -> return if (j == codePointIndex) charCount else -1
                    codePoint < 0x10000 -> return if (j == codePointIndex) charCount else -1
                    else -> {
                        if (j == codePointIndex) return charCount
                        j++
                        i += 4
                        charCount += 2
                    }
                }
            } else {
                // A continuation byte or 0xF8..0xFF cannot start a sequence.
                return if (j == codePointIndex) charCount else -1
            }
        } else {
            // The index test comes before the control check, so a control char at the wanted index
            // still gives its offset.
            if (j == codePointIndex) return charCount
            when {
                (c != 10 && c != 13 && (c in 0..31 || c in 127..159)) ||
                        c == 65533 -> return -1 // Control or replacement character.
            }
            j++
            i += 1
            charCount += if (c < 0x10000) 1 else 2

            // Consume the following ASCII bytes in a tight loop.
            while (i < size) {
                val c2 = this[i].toInt()
                if (c2 < 0) break

                if (j == codePointIndex) return charCount
                when {
                    (c2 != 10 && c2 != 13 && (c2 in 0..31 || c2 in 127..159)) ||
                            c2 == 65533 -> return -1 // Control or replacement character.
                }
                j++
                i += 1
                charCount += if (c2 < 0x10000) 1 else 2
            }
        }
    }

    // Running off the end returns the full UTF-16 length for any larger index: for bytes 61 C3 A9,
    // index 1 gives 1 and index 5 gives 2.
    return charCount
}
