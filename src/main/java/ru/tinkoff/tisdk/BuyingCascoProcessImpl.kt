/*
 * Holds the current casco application and sends it to the server through the inherited gateway.
 * applyInitialCascoData works only while no data is stored, and resetCasco clears that state.
 * sendCascoRequest picks a request id, fills vehicle details, stores the new data, then updates
 * the request on the server.
 */
package ru.tinkoff.tisdk

import ru.tinkoff.tisdk.casco.CascoData

internal class BuyingCascoProcessImpl(
    apiGateway: ApiGateway
) : BuyingProcess(apiGateway),
    BuyingCascoProcess {

    override var cascoData: CascoData? = null
        private set

    override fun applyInitialCascoData(cascoData: CascoData?) {
        require(this.cascoData == null) { "Casco already initialized" }
        this.cascoData = cascoData
    }

    override fun resetCasco() {
        cascoData = null
    }

    override fun sendCascoRequest(newData: CascoData) {
        require(newData.isValidExceptDetails)
        // The stored id is reused only when it is non-empty and the contact phone is unchanged; a
        // changed phone creates a new request.
        val usingRequestId = getOrCreateRequestId(cascoData, newData)
        check(usingRequestId.isNotEmpty())
        newData.requestId = usingRequestId
        val vehicle = newData.vehicle!!
        val city = newData.city!!
        updateVehicleDetailsIfNeeded(vehicle, city)
        check(newData.isValid) { "Unable to complete casco request without VehicleDetails data" }
        cascoData = newData

        val newId = apiGateway.updateCascoRequest(newData)
        check(usingRequestId == newId) { "Casco application id is invalid: $newId" }
    }

    private fun getOrCreateRequestId(
        existingCascoData: CascoData?,
        newData: CascoData
    ): String = if (existingCascoData?.requestId.isNullOrEmpty() || existingCascoData?.contact?.phone != newData.contact?.phone) {
        apiGateway.createCascoRequest(newData)
    } else {
        requireNotNull(existingCascoData!!.requestId)
    }
}
