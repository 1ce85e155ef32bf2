@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.talrifen.cards

import okio.ByteString.Companion.c

/**
 * Index i holds the char for the 6-bit value i, as encodeBase64 expects of its map.
 */
@JvmField
val STANDARD_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".c().data

@JvmField
val URL_SAFE_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".c().data

/**
 * Decodes Base64. Returns null if [this] is not valid Base64.
 */
fun String.decodeBase64ToArray(): ByteArray? {
    // Ignore trailing '=' padding and whitespace from the input.
    var limit = length
    // Only trailing '=' is stripped; an '=' anywhere earlier reaches the else branch and yields
    // null.
    while (limit > 0) {
        val c = this[limit - 1]
        if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
            break
        }

        limit--
    }

    // If the input includes whitespace, this output array will be longer than necessary.
    val out = ByteArray((limit * 6L / 8L).toInt())
    var outCount = 0
    var inCount = 0

    var word = 0
    for (pos in 0 until limit) {
        val c: Int
        var bits: Int
        when (this[pos]) {
            in 'A'..'Z' -> {
                // char ASCII value
                //  A    65    0
                //  Z    90    25 (26 - 1)
                c = this[pos] - 'A'
            }
            in 'a'..'z' -> {
                // char ASCII value
                //  a    97    26
                //  z    122   51 (52 - 1)
                c = this[pos] - 'a' + 26
            }
            in '0'..'9' -> {
                // char ASCII value
                //  0    48    52
                //  9    57    61 (62 - 1)
                c = this[pos] - '0' + 52
            }
            '+',
            '-' -> {
                // '+' and '-' both map to 62, so standard and URL-safe input both decode.
                c = 62
            }
            '/',
            '_' -> {
                c = 63
            }
            '\n',
            '\r',
            ' ',
            '\t' -> {
                // Whitespace inside the input is skipped and not counted in inCount.
                continue
            }
            else -> {
                // Invalid.
                return null
            }
        }

        // Append this char's 6 bits to the word.
        word = (word shl 6) or c

        inCount++

        // For every 4 chars of input, we accumulate 24 bits of output. Emit 3 bytes.
        if (inCount % 4 == 0) {
            // The byte within the word, from most significant to least significant.
            bits = word shr 16
            // toByte keeps only the low 8 bits, so older bits shifted out of word do no harm.
            out[outCount++] = bits.toByte()
            bits = word shr 8
            out[outCount++] = bits.toByte()
            bits = word
            out[outCount++] = bits.toByte()
        }
    }

    when (inCount % 4) {
        0 -> {
            // Nothing to do. No dangling bits in the input.
        }
        1 -> {
            // A single dangling char can't encode a byte.
            return null
        }
        // Two chars carry 12 bits; shr 4 drops the 4 padding bits.
        2 -> {
            // One dangling byte in the input. 8 bits of output.
            val bits = word shr 4
            out[outCount++] = bits.toByte()
        }
        // Three chars carry 18 bits; shl 6 lines them up as a full 24-bit group, and the low byte
        // is padding.
        3 -> {
            // Two dangling bytes in the input. 16 bits of output.
            var bits = word shl 6 shr 16
            out[outCount++] = bits.toByte()
            bits = word shl 6 shr 8
            out[outCount++] = bits.toByte()
        }
    }

    // The array is copied only when whitespace or a partial group left it too long.
    return if (outCount == out.size) out else out.copyOf(outCount)
}

/** Encode Base64 */
fun ByteArray.encodeBase64(
    map: ByteArray
): String {
    val bytes = this
    // Example: 4 bytes round up to 2 groups, which is 8 chars.
    val out = ByteArray((bytes.size + 2) / 3 * 4)

    // 3 bytes -> 4 chars
    var index = 0
    // Example: for 7 bytes, end is 6, so one byte is left for the tail.
    val end = bytes.size - bytes.size % 3
    var offset = 0
    while (index < end) {
        // and 0xff undoes sign extension of negative bytes.
        val byte0 = (bytes[index++].toInt() and 0xff)
        val byte1 = (bytes[index++].toInt() and 0xff)
        val byte2 = (bytes[index++].toInt() and 0xff)

        val byte0_00000000 = byte0 shr 2
        val byte1_00000000 = byte1 shr 4
        val byte2_00000000 = byte2 shr 6

        // and and shl have equal precedence and group left to right, so this reads (byte0 and 3)
        // shl 4.
        val byte0_000010 = byte0 and 0b0000_0011 shl 4
        val byte1_000010 = byte1 and 0b0000_1111 shl 2
        val byte2_000010 = byte2 and 0b0011_1111 shl 0

        // first byte
        out[offset++] = map[byte0_00000000]
        // second byte
        out[offset++] = map[byte0_000010 or byte1_00000000]
        // third byte
        out[offset++] = map[byte1_000010 or byte2_00000000]
        // fourth byte
        out[offset++] = map[byte2_000010]
    }

    // (0, 1 or 2) bytes -> (0 or 4) chars
    // less then 3 bytes
    val left = bytes.size - end
    // One leftover byte gives 2 chars plus "==". Two give 3 chars plus "=".
    if (left > 0) {
        val byte0 = (bytes[index++].toInt() and 0xff)
        val byte1 = if (left == 2) (bytes[index++].toInt() and 0xff) else 0

        val byte0_00000000 = byte0 shr 2
        val byte1_00000000 = byte1 shr 4

        val byte0_000010 = byte0 and 0b0000_0011 shl 4
        val byte1_000010 = byte1 and 0b0000_1111 shl 2

        // first byte
        out[offset++] = map[byte0_00000000]
        // second byte
        out[offset++] = map[byte0_000010 or byte1_00000000]
        // third byte
        out[offset++] = if (left == 2) map[byte1_000010] else '='.toByte()
        // fourth byte
        out[offset] = '='.toByte()
    }

    return String(out)
}
