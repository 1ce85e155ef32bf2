/*
 * Drives the scan screen's overlays for DocScanFragment: a row of progress dots, a MaskedView
 * whose mask rectangle follows the passport outline image, and an ElementsView of quadrangles
 * drawn over recognised fields. Views are looked up lazily from the fragment's view, so any method
 * touching them must run after that view exists. initViews builds the dots and keeps the mask in
 * sync on each layout. attachFrames puts the frame view into the root. showResult redraws the
 * quadrangles from each recognition result.
 */
package ru.tinkoff.core.components.docscan.ui.activity

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import ru.talrifen.cards.DocScanFragment
import ru.talrifen.cards.DocumentRecognitionResult
import ru.talrifen.cards.DrawableIds3
import ru.talrifen.cards.ElementsView
import ru.talrifen.cards.ExtractedField
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.NewUiDelegate
import ru.talrifen.cards.R.id as ViewIds
import ru.tinkoff.core.components.docscan.ui.view.MaskedView

/**
 * Реализация [NewUiDelegate] для отображения результата
 *
 */

internal class OldUiDelegateImpl(private val fragment: DocScanFragment, private val dotCount: Int) : NewUiDelegate() {

    /**
     * Created on first access from the fragment's context; it is not in the layout until
     * attachFrames adds it to rootView.
     */
    private val viewDrawFrames: ElementsView by lazy {
        ElementsView(fragment.requireContext())
    }
    private val rootView: ViewGroup by lazy {
        // requireView and the non-null assertion fail at once if the fragment has no view or the
        // id is missing from its layout.
        fragment.requireView().findViewById<ViewGroup>(ViewIds.rootView)!!
    }
    private val framePassportOutline: ImageView by lazy {
        fragment.requireView().findViewById<ImageView>(ViewIds.frame_passport_outline)!!
    }
    private val wrapScreen: MaskedView by lazy {
        fragment.requireView().findViewById<MaskedView>(ViewIds.wrap_screen)!!
    }
    private val wrapReadProgress: LinearLayout by lazy {
        fragment.requireView().findViewById<LinearLayout>(ViewIds.wrap_read_progress)!!
    }

    /**
     * Reading either accessor forces the lazy creation or lookup of the backing view.
     */
    val viewDrawFrames2: ElementsView
        get() = viewDrawFrames
    val wrapReadProgress2: LinearLayout
        get() = wrapReadProgress

    override fun initViews() {
        addProgressDots()
        // Runs on every global layout pass, not once, so the mask tracks the outline's visible
        // bounds in global coordinates whenever layout changes; invalidate then redraws the mask
        // with the new rectangle.
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val maskRect = Rect()
            framePassportOutline.getGlobalVisibleRect(maskRect)
            wrapScreen.setMaskRect(maskRect)
            wrapScreen.invalidate()
        }
    }

    override fun enterFullscreen() {
        fragment.requireActivity()
                .window
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
    }

    override fun resetProgress() {
        // Rebuilding the dots from scratch returns every dot to the transparent state.
        addProgressDots()
    }

    override fun clearFrames() {
        viewDrawFrames2.clearQuadrangles()
        viewDrawFrames2.invalidate()
    }

    private fun addProgressDots() {
        // Clearing first keeps the row at exactly dotCount dots on repeated calls; a dotCount of 0
        // leaves the row empty.
        wrapReadProgress2.removeAllViews()
        for (i in 0 until dotCount) {
            // With a null parent, the inflated item's layout params come from addView's defaults,
            // not from the root of the item layout.
            val imageView: ImageView = View.inflate(
                fragment.requireContext(),
                LayoutIds.item_circle,
                null
            ) as ImageView
            imageView.setImageResource(DrawableIds3.core_ds_progress_dot_transparent)
            wrapReadProgress2.addView(imageView)
        }
    }

    override fun attachFrames() {
        // Call this only once: a second call would add a view that already has a parent, and
        // ViewGroup rejects that with an exception.
        rootView.addView(viewDrawFrames2)
    }

    override fun setPassportOutline(data: Drawable) {
        framePassportOutline.setImageDrawable(data)
    }

    override fun updateProgressDot(field: ExtractedField, i: Int) {
        // i must lie in 0 until dotCount; outside that range getChildAt gives null and the cast
        // throws.
        val imageView: ImageView = wrapReadProgress2.getChildAt(i) as ImageView
        if (field.isMissing()) {
            imageView.setImageResource(DrawableIds3.core_ds_progress_dot_nothing)
        } else {
            val resourceId =
                if (field.isSuccessful()) DrawableIds3.core_ds_progress_dot_success else DrawableIds3.core_ds_progress_dot_warning
            imageView.setImageResource(resourceId)
        }
    }

    override fun setScaleFactor(d: Double) {
        viewDrawFrames2.setScaleFactor(d)
    }

    override fun showResult(result: DocumentRecognitionResult) {
        // Clearing first makes each result replace the previous drawing instead of adding to it.
        viewDrawFrames2.clearQuadrangles()
        val segmentationResults = result.recognitionResult.GetSegmentationResults()
        var i = 0
        // size() is compared as a Long here, hence the toLong conversions of the Int indices.
        while (i.toLong() < segmentationResults.size()) {
            val segmentationResult = segmentationResults[i]
            val glFieldsNames = segmentationResult.GetRawFieldsNames()
            var j = 0
            while (j.toLong() < glFieldsNames.size()) {
                val fieldName = glFieldsNames[j]
                val glFieldQuadrangle = segmentationResult.GetRawFieldQuadrangle(fieldName)
                // Each raw field name is matched to the first extracted field with that name;
                // names with no match get no quadrangle.
                val extractedField = result.fields.firstOrNull {
                    it.name == fieldName
                }
                if (extractedField != null) {
                    viewDrawFrames2.addQuadrangle(glFieldQuadrangle, extractedField.confidence)
                }
                j++
            }
            i++
        }
        val matchResults = result.recognitionResult.GetMatchResults()
        var i2 = 0
        while (i2.toLong() < matchResults.size()) {
            val glFieldQuadrangle2 = matchResults[i2].GetQuadrangle()
            val element = viewDrawFrames2
            var size = 0f
            var f = 0f
            // The mean confidence of all extracted fields, recomputed for every match result; for
            // example, confidences 0.8 and 0.6 give 1.4 / 2 = 0.7. With no fields, f stays 0 and
            // no division happens.
            for (extractedField2 in result.fields) {
                size += extractedField2.confidence.toFloat()
                ++f
            }
            if (f != 0f) {
                f = size / f
            }
            // Every match quadrangle is drawn with this same average, unlike segmentation
            // quadrangles, which use their own field's confidence.
            element.addQuadrangle(glFieldQuadrangle2, f)
            i2++
        }
        // A single invalidate after all additions redraws the view once per result.
        viewDrawFrames2.invalidate()
    }
}
