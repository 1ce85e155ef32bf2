/*
 * Turns a barcode-scan result Intent into text, picking the charset from a selector byte inside
 * the code's raw data rather than relying on the scanner's own string. decodeData joins the
 * numbered byte segments, reads the selector byte and passes the joined bytes to encodeString. If
 * that byte matches no known charset, it retries using the bytes of the scanner's text.
 * getContents returns the scanned text untouched.
 */
package ru.talrifen.mcp.util;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.zxing.BarcodeFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Утилиты для преобразования данных, переданных в Intent-е, в обработанный результат
 *
 */
public class DecodeUtils {
    /**
     * Intent extra keys read from the scan result. The segments key is a prefix with a 0-based
     * index appended: SCAN_RESULT_BYTE_SEGMENTS_0, _1 and so on.
     */
    private static final String SCAN_RESULT = "SCAN_RESULT";
    private static final String SCAN_RESULT_FORMAT = "SCAN_RESULT_FORMAT";
    private static final String SCAN_RESULT_BYTES = "SCAN_RESULT_BYTES";
    private static final String SCAN_RESULT_BYTE_SEGMENTS = "SCAN_RESULT_BYTE_SEGMENTS_";


    /**
     * Position of the byte whose value encodeString maps to cp1251, UTF-8 or KOI8-R.
     */
    private static final int ENCODING_BYTE_INDEX = 6;
    private static final int ENCODING_BYTE_KOI8 = 51;
    private static final int ENCODING_BYTE_UTF8 = 50;
    private static final int ENCODING_BYTE_CP1251 = 49;

    /**
     * Расшифровывает данные, полученные из результата сканирования QR-кода, с учетом кодировок, ограничений и т.п.
     *
     * @param data Intent, полученный в onActivityResult
     * @return расшифрованные данные QR-кода, либо {@code null}, если расшифровка не удалась
     *
     */
    @Nullable
    public static String decodeData(Intent data) {
        String format = data.getStringExtra(SCAN_RESULT_FORMAT);
        String content = data.getStringExtra(SCAN_RESULT);

        // Aztec results skip byte decoding and return the SCAN_RESULT text unchanged.
        if(!BarcodeFormat.AZTEC.toString().equals(format)) {
            byte[] segments = null;
            byte[] base = data.getByteArrayExtra(SCAN_RESULT_BYTES);
            if (base != null) {
                int i = 0;
                ByteBuffer ba = ByteBuffer.allocate(base.length);

                // Appends segments in index order and stops at the first missing index, so a gap
                // ends the loop. The buffer is sized to the raw byte array's length.
                while ((segments = data.getByteArrayExtra(SCAN_RESULT_BYTE_SEGMENTS + i)) != null) {
                    ba.put(segments);
                    i++;
                }
                ((Buffer) ba).flip();
                byte[] tempUnion = new byte[ba.limit()];
                ba.get(tempUnion);
                // The byte at index 6 selects the charset; fewer than 7 collected bytes (no byte-mode
                // segments, e.g. a numeric code) can't be decoded.
                if (tempUnion.length <= ENCODING_BYTE_INDEX) return null;
                int result = tempUnion[ENCODING_BYTE_INDEX];

                String newString = encodeString((int)result, tempUnion);

                // This fallback runs when the selector matches no charset. The selector is read
                // again from the text's default-charset bytes. The text is then re-encoded as
                // ISO-8859-1, one byte per char, and decoded in the chosen charset. The result is
                // null if that selector matches nothing either.
                if (newString == null) {
                    String temp = content;
                    tempUnion = temp.getBytes();
                    result = tempUnion[ENCODING_BYTE_INDEX];

                    tempUnion = temp.getBytes(Charset.forName("ISO-8859-1"));
                    newString = encodeString((int)result, tempUnion);
                }
                return newString;
            }
            // A non-Aztec result with no raw bytes yields null.
            content = null;
        }

        return content;
    }

    public static String getContents(Intent data) {
        return data.getStringExtra(SCAN_RESULT);
    }

    /**
     * Decodes the whole array, selector byte included. Any value other than the three constants
     * gives null.
     */
    private static String encodeString(int encodeByte, byte[] bytes) {
        String newString = null;

        switch (encodeByte) {
            case ENCODING_BYTE_CP1251:
                newString = new String(bytes, Charset.forName("cp1251"));
                break;
            case ENCODING_BYTE_UTF8:
                newString = new String(bytes, Charset.forName("UTF-8"));
                break;
            case ENCODING_BYTE_KOI8:
                newString = new String(bytes, Charset.forName("KOI8-R"));
                break;
        }
        return newString;
    }
}
