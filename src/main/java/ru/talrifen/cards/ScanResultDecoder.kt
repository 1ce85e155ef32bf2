package ru.talrifen.cards

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.Charset

import ru.tinkoff.mcp.domain.fine.actsearch.ScanData

/**
 * Turns scan results into text. AZTEC results are returned unchanged. Other formats rebuild the
 * raw bytes from the byte segments and decode them with a charset chosen by the byte at index 6.
 */
class ScanResultDecoder {
    fun decodeScanData(scanData: ScanData): String? {
        val format = scanData.resultFormat
        val rawValue = scanData.result
        return if ("AZTEC" == format) {
            rawValue
        } else {
            // Returns null when either resultBytes or byteSegments is missing.
            val bytes1 = scanData.resultBytes ?: return null
            val segments = scanData.byteSegments ?: return null
            // Sized by resultBytes; if the segments hold more bytes in total, put throws
            // BufferOverflowException.
            val rawBytesSizeInCharset1 = ByteBuffer.allocate(bytes1.size)
            for (segment in segments) {
                rawBytesSizeInCharset1.put(segment)
            }
            (rawBytesSizeInCharset1 as Buffer).flip()
            // Once the buffer is flipped, its limit is the number of bytes written, so this array
            // holds exactly the concatenated segments.
            val bytes = ByteArray(rawBytesSizeInCharset1.limit())
            rawBytesSizeInCharset1.get(bytes)
            // If that byte selects no charset, the same index-6 check is made on the UTF-8 bytes
            // of result, and result's ISO-8859-1 bytes are decoded.
            decodeWithCharset(bytes[6].toInt(), bytes) ?: decodeWithCharset(rawValue!!.toByteArray(Charsets.UTF_8)[6].toInt(), rawValue.toByteArray(Charsets.ISO_8859_1))
        }
    }

    fun getRawResult(scanData: ScanData): String? = scanData.result

    /**
     * '1' selects cp1251, '2' UTF-8 and '3' KOI8-R; any other code returns null.
     */
    fun decodeWithCharset(charsetCode: Int, bytes: ByteArray): String? = when (charsetCode.toChar()) {
        '1' -> String(bytes, Charset.forName("cp1251"))
        '2' -> String(bytes, Charsets.UTF_8)
        '3' -> String(bytes, Charset.forName("KOI8-R"))
        else -> null
    }
}
