/*
 * A Callable that runs updatePriceOf with the given updater and asset, then returns Unit as its
 * result.
 */
package ru.talrifen.cards

import java.io.IOException
import java.util.concurrent.Callable

import ru.tinkoff.mcp.domain.document.VehicleAsset

class VehicleAssetSaveTask<V : Any>(private val saver: InsurancePricesUpdater, private val asset: VehicleAsset) : Callable<Any> {
  @Throws(IOException::class)
  override fun call(): Any {
    updatePriceOf(saver, asset)
    return Unit
  }
}
