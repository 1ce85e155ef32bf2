package ru.tinkoff.tisdk

import ru.tinkoff.tisdk.casco.CascoData

interface BuyingCascoProcess {
    /**
     * Null until initial data is applied, and again after resetCasco.
     */
    val cascoData: CascoData?

    /**
     * Applies initial casco data.
     *
     * Note: this method can be called only once before you buy some casco.
     * If casco data is already applied you always get [IllegalArgumentException].
     *
     * @throws IllegalArgumentException exception if casco data is already applied.
     * @see [resetCasco] if you want to buy next casco
     */
    fun applyInitialCascoData(cascoData: CascoData?)

    /**
     * After calling you can apply initial casco data for next casco buy
     * @see [applyInitialCascoData]
     */
    fun resetCasco()

    /**
     * Creates or reuses a request id, fills in vehicle details, then sends the data; the gateway
     * must echo the same id back.
     */
    fun sendCascoRequest(newData: CascoData)
}
