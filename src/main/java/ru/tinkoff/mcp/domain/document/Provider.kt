package ru.tinkoff.mcp.domain.document

/**
 * Провайдер для предоставления данных (например, ГИБДД)
 */
enum class Provider(val providerName: String) {
    /**
     * providerName is the external identifier; the enum name may differ from it.
     */
    GIBDD("gibdd-online-rf"), INSURANCE("car-insurance")
}
