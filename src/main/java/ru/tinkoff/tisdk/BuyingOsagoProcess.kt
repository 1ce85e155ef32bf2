/*
 * Contract for an OSAGO purchase flow: the caller supplies quick and full quote data, runs both
 * calculations, verifies the phone by SMS code, checks the diagnostic card and saves the deal to
 * obtain a payment order. Most steps return nothing. The listener properties paired with them,
 * such as pricingListener and sendingSmsCodeListener, are the visible channel for their outcomes.
 * rate, deal and the quote data properties expose the current state.
 */
package ru.tinkoff.tisdk

import java.io.IOException
import java.util.Date
import ru.tinkoff.tisdk.address.Address
import ru.tinkoff.tisdk.carreference.model.VehicleProperties
import ru.tinkoff.tisdk.vehicle.VehicleDocument

interface BuyingOsagoProcess {

    val processId: String
    var pricingListener: PricingListener?
    var prePricingListener: PrePricingListener?
    var needDiagnosticCardListener: NeedDiagnosticCardListener?
    var completeBuyingListener: CompleteBuyingListener?
    var queryCityListener: QueryCityListener?
    var sendingSmsCodeListener: SMSCodeListener?
    var settingSmsCodeListener: SMSCodeListener?
    var updateDealListener: UpdateDealListener?

    val quickQuoteData: QuickQuoteData?
    val fullQuoteData: FullQuoteData?

    fun getFioPassport(subjectNumber: Int, full: Boolean): String
    /**
     * Unlike getFioPassport, this may return null, so callers must handle a missing result.
     */
    fun getFioDriverLicense(
        subjectNumber: Int,
        full: Boolean
    ): String?

    @Throws(IOException::class)
    fun restore()
    fun reset()

    fun updateQuickQuoteData(newQuickQuoteData: QuickQuoteData)
    fun isQuickQuoteDataValid(): Boolean
    fun calculateQuickQuote()
    fun calculateFullQuote()

    fun updateInsurerCity(address: Address)


    fun sendPhoneAuthorizationCode()

    fun checkNeedDiagnosticCard(
        vehicleDocument: VehicleDocument,
        effective: Date
    )

    fun detectUserCity()
    fun isCheckDiagnosticCardCompleted(): Boolean
    fun isNeedPreDiagnosticCard(): Boolean

    fun setPhoneAuthorizationCode(code: String)
    fun queryCity(query: String)
    val rate: InsuranceRate?
    val deal: Deal?

    fun isCorrectUserType(): Boolean?

    fun isRateCompleted(): Boolean
    fun isDealCompleted(): Boolean

    fun updateFullQuoteData(newFullQuoteData: FullQuoteData)

    fun saveDealAndObtainPaymentOrder()

    fun validateCity(city: Address?): Boolean

    /**
     * Валидация контактных данных
     */
    fun isPhoneValid(): Boolean

    /**
     * Валидация автомобиля
     */
    fun isVehicleValid(): Boolean
    fun complete()
    fun updateVehicle(vehicle: VehicleProperties)
    fun validateVehicle(vehicle: VehicleProperties?): Boolean
    val vehicleName: String?
    val vehicleDocumentType: VehicleDocument.TypeDocument
    fun enterPhone(phoneNumber: String)

    /**
     * Both arguments are nullable, so either quote stage can be left unset when seeding the
     * process.
     */
    fun applyInitialOsagoData(
        quickQuoteData: QuickQuoteData?,
        fullQuoteData: FullQuoteData?
    )

}
