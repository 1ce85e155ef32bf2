package ru.tinkoff.tisdk

import java.io.Serializable
import java.math.BigDecimal

/**
 * Сделка по страхованию автомобиля по ОСАГО.
 *
 * @property[id] идентификатор сделки.
 * @property[setNumber] номер набора.
 * @property[orderId] идентификационный номер заказа в системе платежей.
 * @property[paymentAmount] сумма оплаты
 * @property[quoteNumber] номер расчёта в страховой.
 */
class Deal internal constructor(id: String, val setNumber: String, val result: DealResult) :
    Serializable {

    /**
     * Empty ids and set numbers are rejected at construction, but reset can later make id null.
     */
    init {
        require(id.isNotEmpty())
        require(setNumber.isNotEmpty())
    }

    var id: String? = id
        private set
    private var paymentOrder: PaymentOrder? = null
    private var _quoteNumber: String? = null

    /**
     * Both values are set together, so quoteNumber is available once the deal is completed.
     */
    fun complete(paymentOrder: PaymentOrder, quoteNumber: String) {
        this.paymentOrder = paymentOrder
        this._quoteNumber = quoteNumber
    }

    /**
     * Throws IllegalStateException until complete has been called.
     */
    val orderId: String
        get() {
            check(paymentOrder != null)
            return paymentOrder!!.orderId
        }

    val paymentAmount: BigDecimal
        get() {
            check(paymentOrder != null)
            return paymentOrder!!.amount
        }

    /**
     * Throws until complete has supplied a quote number.
     */
    val quoteNumber: String
        get() = _quoteNumber ?: error("Required value was null.")

    /**
     * Вернёт `true`, если для сделки получено платёжное поручение.
     */
    fun isCompleted(): Boolean {
        return paymentOrder != null
    }

    /**
     * Clears payment and quote data; setNumber and result stay as they were.
     */
    fun reset() {
        this.id = null
        this.paymentOrder = null
        this._quoteNumber = null
    }

    /**
     * Prints orderId and paymentAmount as null while the deal is not completed.
     */
    override fun toString(): String {
        return "Deal{" + "id='" + id + '\''.toString() + ", setNumber='"
            .toString() + setNumber + '\''.toString() + ", result=" + result + ", orderId='" + paymentOrder?.orderId + '\''.toString() + ", paymentAmount=" + paymentOrder?.amount + '}'.toString()
    }
}
