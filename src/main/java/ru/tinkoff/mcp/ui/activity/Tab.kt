/*
 * The order of the values is the pager page order, because MainActivity uses each ordinal as a
 * page index.
 */
package ru.tinkoff.mcp.ui.activity

enum class Tab { FINES, DOCS, INSURANCE, MORE }
