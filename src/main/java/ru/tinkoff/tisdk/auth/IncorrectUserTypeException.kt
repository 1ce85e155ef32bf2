/*
 * Exception carrying a link string and no message.
 */
package ru.tinkoff.tisdk.auth

class IncorrectUserTypeException(val link: String) : Exception()
