package ru.talrifen.cards

interface InstantAppPackageManager {

    fun getCookie(): ByteArray?

    fun setCookie(cookie: ByteArray)
}
