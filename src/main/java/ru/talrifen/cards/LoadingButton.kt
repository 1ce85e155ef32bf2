/*
 * Button that can replace its normal content with a centered indeterminate progress spinner while
 * loading. The init block reads the initial loading flag and spinner color from styled attributes
 * and creates the drawable with this view as its callback. onLayout then places the drawable in a
 * square progressSize pixels wide. setLoading changes the flag, blocks clicks and redraws.
 * updateProgressVisibility is re-run from the attach, detach and visibility hooks so the spinner
 * runs only while it can be seen. SavedState keeps the text and the loading flag across
 * instance-state save and restore.
 */
package ru.talrifen.cards

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import ru.talrifen.cards.R.color as ColorRes
import ru.talrifen.cards.R.dimen as DimenRes
import ru.talrifen.cards.R.styleable as ResourceStyleable

class LoadingButton(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatButton(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.buttonStyle)

    /**
     * Set by the attach and detach hooks. It is one of the four conditions checked in
     * updateProgressVisibility.
     */
    private var attachedToWindow = false

    /**
     * Side length in pixels of the spinner's square bounds. onLayout uses half of it as the
     * radius.
     */
    private val progressSize = context.resources.getDimensionPixelSize(DimenRes.uikit_progressbar_size_24)
    /**
     * Stays null until the init block at the end of the class runs, so every use goes through a
     * safe call.
     */
    private var progressDrawable: IndeterminateProgressDrawable? = null
    /**
     * The init block writes this directly. Other callers change it only through setLoading, which
     * also updates clickability and spinner visibility.
     */
    var isLoading: Boolean = false
        private set

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachedToWindow = true
        updateProgressVisibility()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachedToWindow = false
        updateProgressVisibility()
    }

    /**
     * While loading, super.onDraw is skipped, so the button's usual content is replaced by the
     * spinner alone.
     */
    override fun onDraw(canvas: Canvas) {
        if (isLoading) {
            progressDrawable?.draw(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Uses the view's own size, with integer halves. For a 200x48 view and a progressSize of
        // 24, the bounds become (88, 12, 112, 36).
        val centerX = (right - left) / 2
        val centerY = (bottom - top) / 2
        val radius = progressSize / 2

        progressDrawable?.setBounds(centerX - radius,
                                              centerY - radius,
                                              centerX + radius,
                                              centerY + radius)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Expects exactly the SavedState written by onSaveInstanceState below. Any other state
        // object fails the cast.
        val savedState = state as SavedState

        super.onRestoreInstanceState(savedState.superState)

        text = savedState.text
        // Goes through setLoading so that clickability and spinner visibility follow the restored
        // flag.
        setLoading(savedState.loading)

        requestLayout()
        invalidate()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = super.onSaveInstanceState()
        val savedState =
            SavedState(parcelable)
        // The text is stored as a plain String, so any styling spans are not kept across restore.
        savedState.text = text.toString()
        savedState.loading = isLoading
        return savedState
    }

    /**
     * On API 24 and later the framework reports the combined visibility here. Earlier versions
     * rely on onVisibilityChanged below.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        updateProgressVisibility()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Limited to versions before N so that the visibility check runs once per change rather
        // than twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            updateProgressVisibility()
        }
    }

    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        // A loading button ignores clicks, and clicks come back when loading is set to false.
        this.isClickable = !isLoading
        invalidate()
        updateProgressVisibility()
    }

    fun setProgressColor(color: Int) {
        progressDrawable?.let {
            // Recolors the existing drawable's paint in place. If the drawable is not created yet,
            // only the view is invalidated.
            it.paint.color = color
            it.invalidateSelf()
        }
        invalidate()
    }

    fun updateProgressVisibility() {
        // The drawable is visible only when all four conditions hold; for example, loading while
        // detached leaves it hidden. Passing false as the second argument asks the drawable not to
        // restart its animation.
        progressDrawable?.setVisible(isLoading
                                             && attachedToWindow
                                             && windowVisibility == View.VISIBLE
                                             && isShown,
                                           false)
    }

    /**
     * Accepting the spinner lets its invalidateSelf calls, routed through the callback set in
     * init, redraw this view.
     */
    override fun verifyDrawable(who: Drawable): Boolean =
        if (who === progressDrawable) true else super.verifyDrawable(who)

    /**
     * Writes the text as a string and the loading flag as 1 or 0. The Parcel constructor reads
     * them back in the same order, after the superclass state.
     */
    class SavedState : View.BaseSavedState {

        var text: String? = null
        var loading: Boolean = false

        internal constructor(superState: Parcelable?) : super(superState)

        internal constructor(parcel: Parcel) : super(parcel) {
            text = parcel.readString()
            loading = parcel.readInt() == 1
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(text)
            out.writeInt(if (loading) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Runs after the property initializers above because it is declared last. It reads
     * progressShow (default false) and progressColor (default uikit_n15), then recycles the
     * TypedArray before the drawable is built. Because isLoading is set directly here rather than
     * through setLoading, spinner visibility is first updated by the attach hook.
     */
    init {
        val a = context.obtainStyledAttributes(attrs, ResourceStyleable.UiKitLoadingButton)
        isLoading = a.getBoolean(ResourceStyleable.UiKitLoadingButton_progressShow, false)
        this.isClickable = !isLoading
        invalidate()

        val progressColor =
            a.getColor(ResourceStyleable.UiKitLoadingButton_progressColor,
                       ContextCompat.getColor(context, ColorRes.uikit_n15))
        a.recycle()

        progressDrawable = IndeterminateProgressDrawable(context,
                                                         progressColor).apply { callback = this@LoadingButton }
    }
}
