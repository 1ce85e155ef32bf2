package ru.talrifen.cards

import moxy.MvpView

interface EnterEmailView : MvpView {

    fun setEmailText(email: String)

    fun setEmailInvalid(invalid: Boolean)

    fun returnEmail(email: String)
}
