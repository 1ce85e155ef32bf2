/*
 * Marker type that lets saved use-case state objects be serialized.
 */
package ru.tinkoff.mcp.domain.common

import java.io.Serializable

interface State : Serializable
