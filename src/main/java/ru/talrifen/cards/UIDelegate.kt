/*
 * Open base class whose hooks all do nothing, so a subclass overrides only the view, camera, field
 * and frame callbacks it needs.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable

open class UIDelegate {

    open fun onViewCreated() {}

    open fun onViewsFound() {}

    open fun onViewsSetUp() {}

    open fun onStart() {}

    open fun onCameraStopped() {}

    open fun onPreviewScale(scale: Double) {}

    open fun showDrawable(drawable: Drawable) {}

    open fun onFieldUpdated(field: ExtractedField, index: Int) {}

    open fun showFrame(result: DocumentRecognitionResult) {}
}
