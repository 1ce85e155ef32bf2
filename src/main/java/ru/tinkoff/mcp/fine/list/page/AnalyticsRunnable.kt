/*
 * Sends the fines-list analytics for one summary when run: the fines-shown event unless
 * analyticsSent is already set, then the banner-shown event if a banner is present, and finally
 * sets analyticsSent.
 */
package ru.tinkoff.mcp.fine.list.page

import ru.talrifen.cards.FineAnalyticsReporter

import ru.talrifen.cards.FinesSummary

internal class AnalyticsRunnable(
    private val finesSummary: FinesSummary,
    private val presenter: FineListPresenter,
    private val needsAnalytics: Boolean
) : Runnable {

    override fun run() {
        if (!presenter.analyticsSent) {
            (presenter.uiAnalyticRepository as FineAnalyticsReporter)
                .sendFinesShown(
                    finesSummary.unpaidFines
                        .size,
                    finesSummary.totalAmount,
                    needsAnalytics,
                    finesSummary.isSynced,
                    presenter.analyticFinesListType
                )
        }
        presenter.finesListBanner?.let {
            // This send is not gated by bannerAnalyticsSent; setting the flag stops the
            // presenter's own banner checks from sending it again.
            presenter.uiAnalyticRepository.sendBannerShown(it.fineListBanner.id)
            presenter.bannerAnalyticsSent = true
        }
        presenter.analyticsSent = true
    }
}
