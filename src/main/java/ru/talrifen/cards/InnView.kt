package ru.talrifen.cards

import moxy.MvpView

interface InnView : MvpView
