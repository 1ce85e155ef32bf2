/*
 * Mutable, serializable holder for one scan result: text, format, raw bytes, orientation and extra
 * fields, all nullable.
 */
package ru.tinkoff.mcp.domain.fine.actsearch

import java.io.Serializable

class ScanData : Serializable {
    var result: String? = null
    var resultFormat: String? = null
    var resultBytes: ByteArray? = null
    var resultOrientation: Int? = null
    var resultErrorCorrectionValue: String? = null
    var resultUpcEanExtension: String? = null
    var byteSegments: Iterable<ByteArray>? = null
}
