/*
 * Mutable pair of account type and card list, both initially null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.card.service.AccountType
import ru.tinkoff.mcp.domain.card.Card

class Account {
    var accountType: AccountType? = null
    var cardNumbers: List<Card>? = null
}
