/*
 * Flattens a map from document sets to their fines into one list for display. Each map entry
 * becomes a header item followed by one item per fine, and groups appear in the map's iteration
 * order. A header is built from the entry's first vehicle, or from its first driver licence if
 * there is no vehicle, and it carries the rounded total of that entry's fines. Every fine item
 * keeps a reference to its own header, and fines are placed newest resolution date first.
 */
package ru.talrifen.cards

import java.math.BigDecimal
import kotlin.comparisons.compareValues
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.money.Currency
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

class FineListBuilder(
    private val fineModelTransformer: FineUiMapper,
    private val documentUiModelTransformer: DocumentModelTransformer
) {

  fun buildItems(docsWithFines: Map<Documents, List<Fine>>): List<FinesListItem> {
      val items = mutableListOf<FinesListItem>()
      for ((documents, fines) in docsWithFines) {
      // The amounts are summed without checking each fine's currency, and the total is tagged with
      // the default currency. For example, fines of 500 and 1500 give 2000. An empty fine list
      // gives a zero total, and the header is still added.
      val totalPenalty = fines.fold(BigDecimal.ZERO) { acc, fine -> acc.add(fine.amount.value) }
      val moneyAmount = MoneyAmount(totalPenalty, Currency.defaultCurrency)
      val vehicleAsset = documents.vehicles.firstOrNull()
      val driversLicense = documents.drivers.firstOrNull()
      val documentSubtitle = MoneyFormatter.instance.formatRounded(moneyAmount)
      // header item
      val documentsItem = if (vehicleAsset != null) {
        val model = documentUiModelTransformer.toVehicleModel(vehicleAsset, true)
        // The license plate is used when present, otherwise the series number is used.
        FinesListItem.DocumentsItem(documents, model.title, model.licensePlate ?: model.seriesNumber, documentSubtitle)
      } else if (driversLicense != null) {
        val driverModel = documentUiModelTransformer.toDriverModel(driversLicense)
        val licenseName = driverModel.name
        val licenseNumber = driverModel.seriesNumber
        FinesListItem.DocumentsItem(documents, licenseName, licenseNumber, documentSubtitle)
      } else {
        // An entry with neither a vehicle nor a driver throws here, which aborts building the
        // whole list.
        throw IllegalStateException()
      }
      items.add(documentsItem)
      val sorted = fines.sortedWith(ResolutionDateComparator())
      sorted.forEach {
        val fineUi = fineModelTransformer.toFineUi(it)
        val fineItem = FinesListItem.FineItem(
            it,
            fineUi.icon,
            fineUi.shortOffence,
            fineUi.roundedPriceText,
            fineUi.status,
            fineUi.date,
            documentsItem
        )
        items.add(fineItem)
      }
    }
    return items
  }

  private class ResolutionDateComparator : Comparator<Fine> {
    /**
     * The arguments are swapped so the sort is descending. compareValues ranks null lowest, so
     * fines without a resolution date go last. sortedWith is stable, so fines with equal dates
     * keep their input order.
     */
    override fun compare(o1: Fine, o2: Fine) = compareValues(o2.resolutionDate, o1.resolutionDate)
  }

}
