/*
 * Names the two kinds of login: phone number or email address.
 */
package ru.tinkoff.mcp.domain.security

enum class LoginType {
    PHONE, EMAIL
}
