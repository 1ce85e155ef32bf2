package ru.talrifen.cards

interface SafeOnSuccessCallback {

    fun onSuccess()

    fun setupComponents()
}
