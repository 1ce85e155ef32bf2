/*
 * Marker interface that declares no members beyond those it inherits from Redirect.
 */
package ru.tinkoff.mcp.shortcuts

import ru.tinkoff.mcp.domain.start.Redirect

interface ShortcutRedirect : Redirect
