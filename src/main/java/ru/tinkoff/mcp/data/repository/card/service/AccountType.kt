package ru.tinkoff.mcp.data.repository.card.service

enum class AccountType {
    EXTERNAL
}
