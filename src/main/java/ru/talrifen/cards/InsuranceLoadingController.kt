/*
 * Toggles the presenter's submit button from dialog start and stop callbacks.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.insurance.InsurancePresenter

class InsuranceLoadingController(
	private val presenter: InsurancePresenter,
) : DialogListener {

	/**
	 * start enables submit and stop disables it.
	 */
	override fun start() {
		// A start while the presenter is still loading leaves the button as it was.
		if (!presenter.loading) updateButton(true)
	}

	override fun stop() {
		updateButton(false)
	}

	private fun updateButton(enabled: Boolean) {
		presenter.viewState.setSubmitEnabled(enabled)
	}
}
