/*
 * Returns each implementation object as its contract interface type, passing back the same
 * instance unchanged.
 */
package ru.talrifen.cards

abstract class ContractAdapters : ImplFactories() {
  companion object {
    /**
     * JvmStatic lets Java callers use these as static methods on ContractAdapters.
     */
    @JvmStatic
    fun asViewContract(impl: FinesListBannerInsuranceHandler): ScreenOpener {
      return impl
    }

    @JvmStatic
    fun asPresenterContract(impl: FlowRouterImpl): FinesListBannerProcessPresenterHelper {
      return impl
    }
  }
}
