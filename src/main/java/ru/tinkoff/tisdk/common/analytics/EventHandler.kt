package ru.tinkoff.tisdk.common.analytics

import java.math.BigDecimal
import ru.tinkoff.tisdk.InsurancePolicy

/**
 * Every method has an empty default body, so an implementation overrides only the events it
 * reports and ignores the rest.
 */
interface EventHandler {

    /**
     * Обрабатывает событие завершения этапа покупки ОСАГО
     */
    @Deprecated(
        DESCRIPTOR_DEPRECATION_MESSAGE,
        ReplaceWith("onBuyOsagoQuickQuoteFormComplete(descriptor: TotalInsuranceProcessDescriptor)")
    )
    /**
     * The empty default keeps old implementations compiling; a handler that overrides only this
     * overload gets no insurance total.
     */
    fun onBuyOsagoQuickQuoteFormComplete(processId: String) {}

    /**
     * insuranceTotal in the descriptor may be null, so a handler must cope with a missing amount
     * at this stage.
     */
    fun onBuyOsagoQuickQuoteFormComplete(descriptor: TotalInsuranceProcessDescriptor) {}

    /**
     * Отображает событие отображения окна покупки страховки
     */
    fun onBuyOsagoQuickQuoteFormShown(processId: String) {}

    /**
     * Обрабатывает событие отмены завершения этапа покупки ОСАГО
     */
    fun onBuyOsagoQuickQuoteFormCancel(processId: String) {}

    /**
     * Обрабатывает отображение результата покупки ОСАГО
     */
    @Deprecated(
        DESCRIPTOR_DEPRECATION_MESSAGE,
        ReplaceWith("onBuyOsagoFullQuoteResultShown(descriptor: TotalInsuranceProcessDescriptor)")
    )
    fun onBuyOsagoFullQuoteResultShown(processId: String) {}

    fun onBuyOsagoFullQuoteResultShown(descriptor: TotalInsuranceProcessDescriptor) {}

    /**
     * Обрабатывает отмену отображения результата покупки ОСАГО
     */
    fun onBuyOsagoFullQuoteResultCancel(processId: String) {}

    fun onBuyOsagoFullQuoteResultComplete(processId: String) {}

    /**
     * Отображает событие отображения окна покупки страховки
     */
    fun onBuyOsagoFullQuoteFormShown(processId: String) {}

    /**
     * Обрабатывает событие отмены завершения этапа покупки ОСАГО
     */
    fun onBuyOsagoFullQuoteFormCancel(processId: String) {}

    /**
     * Обрабатывает событие завершения этапа покупки ОСАГО
     */
    fun onBuyOsagoFullQuoteFormComplete(processId: String) {}

    /**
     * Отображает событие отображения окна оплаты покупки ОСАГО
     */
    fun onBuyOsagoPaymentShown(processId: String) {}

    /**
     * Отображает событие отмены завершения этапа покупки ОСАГО
     */
    fun onBuyOsagoPaymentCancel(processId: String) {}

    /**
     * Отображает событие успешного завершения покупки ОСАГО
     */
    @Deprecated(
        DESCRIPTOR_DEPRECATION_MESSAGE,
        ReplaceWith("onBuyOsagoPaymentComplete(descriptor: CompleteInsuranceProcessDescriptor)")
    )
    /**
     * The descriptor overload carries the same process, order and policy plus a non-null insurance
     * total.
     */
    fun onBuyOsagoPaymentComplete(processId: String, orderId: String, insurancePolicy: InsurancePolicy) {}

    /**
     * By the time payment completes, the total is always known, so
     * CompleteInsuranceProcessDescriptor holds a non-null BigDecimal.
     */
    fun onBuyOsagoPaymentComplete(descriptor: CompleteInsuranceProcessDescriptor) {}

    /**
     * Отображает событие отображения экрана регистрации
     */
    fun onBuySignUpShown(processId: String) {}

    /**
     * Takes only the process id, like the other events that have no descriptor version.
     */
    fun onBuyShown(processId: String) {}

    /**
     * Отображает событие ошибки
     */
    fun handleError(processId: String, error: Throwable) {}

    /**
     * Отображает событие отображения окна Подготовки документов покупки ОСАГО
     */
    fun onBuyOsagoPrepareDocsShown(processId: String) {}

    /**
     * Отображает событие отмены отображения окна Подготовки документов покупки ОСАГО
     */
    fun onBuyOsagoPrepareDocsCancel(processId: String) {}

    /**
     * Отображает событие отображения итогового результата покупки страховки
     */
    fun onBuyOsagoOverallResultShown(processId: String) {}

    /**
     * Отображает события отказа покупки ОСАГО
     */
    fun onInsuranceNotNeeded(processId: String) {}

    /**
     * Дескриптор, содержащий общую информацию об активном процессе покупки страховки
     */
    data class TotalInsuranceProcessDescriptor(
        val processId: String,
        val insuranceTotal: BigDecimal?
    )

    /**
     * Дескриптор, содержащий информацию о завершенном процессе покупки страховки, приобретенной успешно
     */
    data class CompleteInsuranceProcessDescriptor(
        val processId: String,
        val orderId: String,
        val insurancePolicy: InsurancePolicy,
        val insuranceTotal: BigDecimal
    )

    companion object {

        /**
         * It must stay a compile-time const, because annotation arguments accept only constant
         * values.
         */
        const val DESCRIPTOR_DEPRECATION_MESSAGE =
            "This is an old method's version w/o insurance total. Use the version with descriptor instead."
    }
}
