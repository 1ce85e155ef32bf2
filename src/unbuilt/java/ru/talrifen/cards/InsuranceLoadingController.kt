package ru.talrifen.cards

import ru.tinkoff.mcp.insurance.InsurancePresenter

class InsuranceLoadingController(
	private val presenter: InsurancePresenter,
) : DialogListener {

	/**
	 * showLoading enables submit and hideLoading disables it.
	 */
	override fun showLoading() {
		// The submit button is enabled only when the presenter is not already loading.
		if (!presenter.loading) updateButton(true)
	}

	override fun hideLoading() {
		updateButton(false)
	}

	private fun updateButton(enabled: Boolean) {
		presenter.viewState.setSubmitEnabled(enabled)
	}
}
