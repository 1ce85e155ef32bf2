/*
 * Holds a buying process id together with its quick and full quote data.
 */
package ru.talrifen.cards

import ru.tinkoff.tisdk.FullQuoteData
import ru.tinkoff.tisdk.QuickQuoteData

class BuyingQuotes(val buyingProcessId: String,
                   val quickQuoteData: QuickQuoteData,
                   val fullQuoteData: FullQuoteData) {

}
