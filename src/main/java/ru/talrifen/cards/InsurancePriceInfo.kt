/*
 * Groups insurance prices with a day count and the time they were calculated.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.insurance.InsurancesPrices

class InsurancePriceInfo(
  val prices: InsurancesPrices,
  val dayCount: Int,
  val calculationDate: Time
)
