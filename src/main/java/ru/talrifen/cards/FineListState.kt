/*
 * Holds a list of fines together with a hasMore flag.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine

class FineListState(val fines: List<Fine>, val hasMore: Boolean)
