/*
 * XORs each data byte with the key byte at index modulo key length, so the key repeats.
 */
package ru.talrifen.cards

object XorUtils {

    fun xor(data: ByteArray, key: ByteArray): ByteArray =
        ByteArray(data.size) { i -> (data[i].toInt() xor key[i % key.size].toInt()).toByte() }

    fun xor(data: ByteArray, key: String): String = String(xor(data, key.toByteArray()))
}
