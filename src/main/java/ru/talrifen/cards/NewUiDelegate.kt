package ru.talrifen.cards

import android.graphics.drawable.Drawable

abstract class NewUiDelegate {

    abstract fun initViews()

    abstract fun enterFullscreen()

    abstract fun resetProgress()

    abstract fun clearFrames()

    abstract fun attachFrames()

    abstract fun setPassportOutline(data: Drawable)

    abstract fun updateProgressDot(field: ExtractedField, i: Int)

    abstract fun setScaleFactor(d: Double)

    abstract fun showResult(result: DocumentRecognitionResult)
}
