/*
 * Static helpers for a repeating-key XOR over bytes or strings and for an MD5 digest as lowercase
 * hex; the class cannot be instantiated.
 */
package ru.talrifen.mcp.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small ciphers: a repeating-key XOR and an MD5 hex digest.
 */
public final class CipherUtils {

    private CipherUtils() {
    }

    public static byte[] xor(byte[] data, byte[] key) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key repeats by index modulo its length. For example, data {0x0F,0x0F,0x0F} with
            // key {0x01,0x02} gives {0x0E,0x0D,0x0E}. An empty key with non-empty data throws
            // ArithmeticException.
            result[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return result;
    }

    public static String xor(String data, String key) {
        // Both encoding and decoding use the platform default charset.
        return new String(xor(data.getBytes(), key.getBytes()));
    }

    public static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 digest bytes becomes two zero-padded hex digits, giving 32
                // characters. A negative byte prints as its unsigned value, so -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
