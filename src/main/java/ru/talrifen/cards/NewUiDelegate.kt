/*
 * Routes the nine UIDelegate callbacks one to one onto nine abstract methods with more specific
 * names, so a subclass implements only those. Arguments pass through unchanged.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable

abstract class NewUiDelegate : UIDelegate() {

    override fun onViewCreated() = enterFullscreen()

    override fun onViewsFound() = initViews()

    override fun onViewsSetUp() = attachFrames()

    override fun onStart() = resetProgress()

    override fun onCameraStopped() = clearFrames()

    override fun onPreviewScale(scale: Double) = setScaleFactor(scale)

    /**
     * Any drawable shown through this delegate becomes the passport outline.
     */
    override fun showDrawable(drawable: Drawable) = setPassportOutline(drawable)

    override fun onFieldUpdated(field: ExtractedField, index: Int) = updateProgressDot(field, index)

    override fun showFrame(result: DocumentRecognitionResult) = showResult(result)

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
