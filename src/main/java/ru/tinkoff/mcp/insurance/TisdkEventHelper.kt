/*
 * Receives callbacks from an insurance purchase flow through the EventHandler interface. Most
 * callbacks build an analytics event with a fixed name from analyticsSpec and pass it to the
 * optional handler. The descriptor-based variants also attach a formatted insuranceTotal
 * parameter. Quote results and quick-quote completion publish their process ID on
 * processIdSubject. Payment completion submits the purchase through the PaymentContract dependency
 * and then signals paymentCompletedSubject. Declining insurance edits the matching vehicle asset
 * in the background and then opens the reminder screen.
 */
package ru.tinkoff.mcp.insurance

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import io.reactivex.subjects.PublishSubject
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.ErrorReporter
import ru.talrifen.cards.FineAnalyticsEvent
import ru.talrifen.cards.Logger
import ru.talrifen.cards.PaymentContract
import io.reactivex.Scheduler
import ru.tinkoff.mcp.data.analytic.AnalyticsSpec
import ru.tinkoff.mcp.document.insurance.InsuranceReminderActivity
import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl
import ru.tinkoff.tisdk.InsurancePolicy
import ru.tinkoff.tisdk.common.analytics.EventHandler

/**
 * threadScheduler and postExecutionThread are used only by onInsuranceNotNeeded: the first for the
 * work, the second for delivering its completion. Outside observers use the two public subjects to
 * follow the flow without implementing EventHandler.
 */
class TisdkEventHelper(
    private val handlingInsuranceDataAfterBuyUseCase: PaymentContract,
    private val context: Context,
    private val analyticsSpec: AnalyticsSpec<FineAnalyticsEvent>,
    private val errorReporter: ErrorReporter,
    private val threadScheduler: Scheduler,
    private val postExecutionThread: Scheduler
) : EventHandler {

    /**
     * As a PublishSubject it has no replay, so subscribers only see process IDs emitted after they
     * subscribe. It is fed by onBuyOsagoFullQuoteResultShown and the descriptor version of
     * onBuyOsagoQuickQuoteFormComplete. Unlike paymentCompletedSubject it is not serialized.
     */
    val processIdSubject = PublishSubject.create<String>()
    /**
     * toSerialized makes concurrent onNext calls reach observers one at a time. It emits Unit once
     * for each descriptor-based payment completion.
     */
    val paymentCompletedSubject = PublishSubject.create<Unit>().toSerialized()

    override fun handleError(processId: String, error: Throwable) {
        // Only the Throwable is reported; processId is not passed on.
        error.let { errorReporter.report(it) }
    }

    override fun onBuyOsagoFullQuoteFormCancel(processId: String) {
        // This is the shape of every plain callback: create an EVENT-type event with a constant
        // name, then send it. When analyticsSpec.handler is null, the event is still created but
        // never sent.
        val event = analyticsSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "BuyI_Osago_FQForm_Cancel")
        analyticsSpec.handler?.onEvent(event)
    }

    override fun onBuyOsagoFullQuoteFormComplete(processId: String) {
        val event = analyticsSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "BuyI_Osago_FQForm_Complete")
        analyticsSpec.handler?.onEvent(event)
    }

    override fun onBuyOsagoFullQuoteFormShown(processId: String) {
        val event = analyticsSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "BuyI_Osago_FQForm_Shown")
        analyticsSpec.handler?.onEvent(event)
    }

    override fun onBuyOsagoFullQuoteResultCancel(processId: String) {
        val event = analyticsSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "BuyI_Osago_FQResults_Cancel")
        analyticsSpec.handler?.onEvent(event)
    }

    override fun onBuyOsagoFullQuoteResultComplete(processId: String) {
        val event = analyticsSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "BuyI_Osago_FQResults_Complete")
        analyticsSpec.handler?.onEvent(event)
    }

    @Deprecated(
        message = "This is an old method's version w/o insurance total. Use the version with descriptor instead.",
        replaceWith = ReplaceWith("onBuyOsagoFullQuoteResultShown(descriptor: TotalInsuranceProcessDescriptor)")
    )
    /**
     * The deprecated overload forwards to the interface's default implementation and adds no
     * analytics of its own.
     */
    override fun onBuyOsagoFullQuoteResultShown(processId: String) =
        super.onBuyOsagoFullQuoteResultShown(processId)

    override fun onBuyOsagoFullQuoteResultShown(descriptor: EventHandler.TotalInsuranceProcessDescriptor) {
        // A null total stays null, so setParam gets null rather than a formatted amount. For
        // example, a descriptor without a total still produces BuyI_Osago_FQResults_Shown with
        // insuranceTotal set to null.
        val insuranceTotal = descriptor.insuranceTotal?.let { AppUtils.formatAmount(it) }
        val event = analyticsSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "BuyI_Osago_FQResults_Shown")
        analyticsSpec.eventEditor.setParam(event, "insuranceTotal", insuranceTotal)
        analyticsSpec.handler?.onEvent(event)
        // The process ID is published after the analytics event is sent.
        processIdSubject.onNext(descriptor.processId)
    }

    override fun onBuyOsagoOverallResultShown(processId: String) {
        val event = analyticsSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "BuyI_Osago_OverallResult_Shown")
        analyticsSpec.handler?.onEvent(event)
    }

    override fun onBuyOsagoPaymentCancel(processId: String) {
        val event = analyticsSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "BuyI_Osago_Payment_Cancel")
        analyticsSpec.handler?.onEvent(event)
    }

    @Deprecated(
        message = "This is an old method's version w/o insurance total. Use the version with descriptor instead.",
        replaceWith = ReplaceWith("onBuyOsagoPaymentComplete(descriptor: CompleteInsuranceProcessDescriptor)")
    )
    override fun onBuyOsagoPaymentComplete(
        processId: String,
        orderId: String,
        insurancePolicy: InsurancePolicy
    ) = super.onBuyOsagoPaymentComplete(processId, orderId, insurancePolicy)

    override fun onBuyOsagoPaymentComplete(descriptor: EventHandler.CompleteInsuranceProcessDescriptor) {
        // This descriptor's total is passed straight to formatAmount, with no null check as in the
        // quote callbacks.
        val insuranceTotal = AppUtils.formatAmount(descriptor.insuranceTotal)
        val event = analyticsSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "BuyI_Osago_Payment_Complete")
        analyticsSpec.eventEditor.setParam(event, "insuranceTotal", insuranceTotal)
        analyticsSpec.handler?.onEvent(event)
        // The submit stream is handed to AppUtils.subscribeWithErrorHandler, and the trailing
        // lambda receives its errors. It records each error twice: with AppUtils.logError and with
        // Logger.
        AppUtils.subscribeWithErrorHandler(
            handlingInsuranceDataAfterBuyUseCase.submitOsagoProcess(
                descriptor.processId,
                descriptor.orderId,
                descriptor.insurancePolicy
            )
        ) { error ->
            AppUtils.logError(error)
            // The log tag is the runtime class name of the descriptor.
            Logger.error(
                descriptor::class.java.name,
                error.message,
                error
            )
        }
        // This is signalled right after the submission is handed off. It does not depend on
        // whether that submission succeeds, because failures only reach the error lambda above.
        paymentCompletedSubject.onNext(Unit)
    }

    override fun onBuyOsagoPaymentShown(processId: String) {
        val event = analyticsSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "BuyI_Osago_Payment_Shown")
        analyticsSpec.handler?.onEvent(event)
    }

    override fun onBuyOsagoPrepareDocsCancel(processId: String) {
        val event = analyticsSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "BuyI_Osago_Docs_Cancel")
        analyticsSpec.handler?.onEvent(event)
    }

    override fun onBuyOsagoPrepareDocsShown(processId: String) {
        val event = analyticsSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "BuyI_Osago_Docs_Shown")
        analyticsSpec.handler?.onEvent(event)
    }

    override fun onBuyOsagoQuickQuoteFormCancel(processId: String) {
        val event = analyticsSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "BuyI_Osago_QQForm_Cancel")
        analyticsSpec.handler?.onEvent(event)
    }

    @Deprecated(
        message = "This is an old method's version w/o insurance total. Use the version with descriptor instead.",
        replaceWith = ReplaceWith("onBuyOsagoQuickQuoteFormComplete(descriptor: TotalInsuranceProcessDescriptor)")
    )
    override fun onBuyOsagoQuickQuoteFormComplete(processId: String) =
        super.onBuyOsagoQuickQuoteFormComplete(processId)

    override fun onBuyOsagoQuickQuoteFormComplete(descriptor: EventHandler.TotalInsuranceProcessDescriptor) {
        val insuranceTotal = descriptor.insuranceTotal?.let { AppUtils.formatAmount(it) }
        val event = analyticsSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "BuyI_Osago_QQForm_Complete")
        analyticsSpec.eventEditor.setParam(event, "insuranceTotal", insuranceTotal)
        analyticsSpec.handler?.onEvent(event)
        processIdSubject.onNext(descriptor.processId)
    }

    override fun onBuyOsagoQuickQuoteFormShown(processId: String) {
        val event = analyticsSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "BuyI_Osago_QQForm_Shown")
        analyticsSpec.handler?.onEvent(event)
    }

    override fun onBuyShown(processId: String) {
        val event = analyticsSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "BuyI_Shown")
        analyticsSpec.handler?.onEvent(event)
    }

    /**
     * No analytics event is sent for this callback.
     */
    override fun onBuySignUpShown(processId: String) {}

    /**
     * The lint suppression covers the Disposable returned by subscribe, which is not kept.
     */
    @SuppressLint("CheckResult")
    override fun onInsuranceNotNeeded(processId: String) {
        // The vehicle asset found for processId is passed to editVehicle on the app component's
        // modification use case. subscribeOn runs the lookup and edit on threadScheduler.
        // observeOn delivers completion on postExecutionThread, and only successful completion
        // reaches the lambda that opens the screen.
        handlingInsuranceDataAfterBuyUseCase.findVehicleAsset(processId)
            .flatMapCompletable {
                (AppUtils.appComponent().modificationDocumentUseCase() as ModificationDocumentUseCaseImpl)
                    .editVehicle(it)
            }
            .observeOn(postExecutionThread)
            .subscribeOn(threadScheduler)
            .subscribe {
                // FLAG_ACTIVITY_NEW_TASK is added because context is an injected Context, not
                // necessarily an Activity. Android requires this flag to start an activity from a
                // non-Activity context.
                context.startActivity(
                    InsuranceReminderActivity.createIntent(context, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
    }
}
