/*
 * Declares the remote operations of the insurance flow as plain calls that return a result or
 * throw, with no callbacks: authorization and token checks, pricing, deal and payment steps,
 * vehicle and diagnostic card lookups, region detection and casco requests. AuthServiceImpl drives
 * signIn, signUp, smsCode and ping, and PrePriceUseCaseImpl forwards to prePricing.
 */
package ru.tinkoff.tisdk

import java.util.Date
import ru.tinkoff.tisdk.carreference.model.VehicleDetails
import ru.tinkoff.tisdk.casco.CascoData
import ru.tinkoff.tisdk.subject.Phone
import ru.tinkoff.tisdk.vehicle.VehicleDocument

interface ApiGateway {
    fun ping(token: String): Long
    fun completeDeal(token: String, deal: Deal, fullQuoteData: FullQuoteData, previousTotalPremium: Double): String?
    fun diagnosticCard(calculationDate: Date, vehicle: Vehicle, vehicleDocument: VehicleDocument): DiagnosticCardNeed
    fun getUserType(quickQuoteData: QuickQuoteData, fullQuoteData: FullQuoteData, vehicle: Vehicle, insuranceRate: InsuranceRate): String?
    fun prePricing(quickQuoteData: QuickQuoteData): InsuranceRate
    fun pricing(quickQuoteData: QuickQuoteData, fullQuoteData: FullQuoteData): InsuranceRate
    fun queryVehicleDetails(numberPlate: String, year: Int, vehicle: String, model: String, series: String, modification: String?): VehicleDetails?
    fun regionByIp(): String
    /**
     * AuthServiceImpl calls this with the refresh token as login and the device id as password.
     */
    fun signIn(login: String, password: String): AuthData
    fun signUp(login: String, password: String): AuthData
    fun smsCode(phone: Phone, password: String): String
    fun updateDeal(token: String, quickQuoteData: QuickQuoteData, fullQuoteData: FullQuoteData, predicted: String?, insuranceRate: InsuranceRate): Deal
    fun createCascoRequest(cascoData: CascoData): String
    fun updateCascoRequest(cascoData: CascoData): String?
    fun paymentOrder(token: String, deal: Deal): PaymentOrder
    fun createSravniRuCalculation(fullQuoteData: FullQuoteData, vehicle: Vehicle): SravniRuCalcInfo
}
