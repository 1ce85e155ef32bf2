/*
 * A composite input field: a FrameLayout inflates a Material text input layout, an edit text and
 * an action button, then keeps the placeholder alpha, the button's visibility, icon and end
 * padding in step with focus, enabled state, error and text. Edits flow through one TextWatcher
 * that compares the trimmed text with lastText and only then calls notifyTextChanged, which
 * refreshes the placeholder, calls the registered lambdas and updates the button. The init block
 * must inflate the layout before anything else, because every child accessor looks its view up by
 * id. Children save their state into this view's own SparseArray rather than the window-wide
 * container.
 */
package ru.tinkoff.mcp.widget

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.util.AttributeSet
import android.util.Property
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.lang.reflect.Field

import ru.talrifen.cards.R.attr as AttrIds
import ru.talrifen.cards.DrawableIds
import ru.talrifen.cards.R.styleable as McpAttrs
import ru.talrifen.cards.R.layout as McpLayouts
import ru.talrifen.cards.R.id as McpViewIds
import ru.talrifen.cards.SimpleTextWatcher
import ru.talrifen.cards.dpToPx
import ru.talrifen.cards.emojiSymbolsFilter
import ru.talrifen.cards.getDrawableCompat
import ru.talrifen.cards.logError
import ru.talrifen.cards.onClick

open class McpEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrIds.McpEditTextStyle
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * End padding given to the edit text while the action button is hidden.
   */
  private var collapsedEndPadding = 0
  /**
   * Set in init to 32dp, which leaves room at the end of the text for the visible action button.
   */
  private val expandedEndPadding: Int
  /**
   * Held here rather than set on the frame; onFocusChange forwards the inner edit text's focus
   * events to it.
   */
  private var externalFocusListener: OnFocusChangeListener? = null
  /**
   * Called by performActionButtonAction only while the field is empty.
   */
  private var actionBtnClickListener: (() -> Unit)? = null
  /**
   * One animator is reused for every text fade-in, so a new fade can cancel or restart the
   * previous one.
   */
  private var alphaAnimator: ObjectAnimator? = null
  /**
   * Last text the watcher compared against; edits that change only the trimmed-off whitespace,
   * e.g. "ab" to "ab ", do not notify.
   */
  private var lastText: String ?= null

  /**
   * While false, applyInputFilters appends the emoji filter to inputFilters.
   */
  private var emojiSymbolsInputAllowed = false

  /**
   * Looked up on every access; the inflated layout must contain this id.
   */
  private val actionBtn: ImageView
    get() = findViewById(McpViewIds.actionBtn)!!
  private val defaultActionBtnIcon: Int
  private val defaultActionBtnClickBehavior = ::clearText
  private val textInputLayout: EmptyErrorTextInputLayout
    get() = findViewById(McpViewIds.textInputLayout)!!
  /**
   * Property wrappers that let ObjectAnimator.ofInt drive the alpha of the hint and text colors.
   */
  private val placeholderAlphaProperty = PlaceholderColorAlphaProperty()
  private val textAlphaProperty = TextColorAlphaProperty()
  private val accelerateInterpolator: TimeInterpolator = AccelerateInterpolator(3.0f)
  private val decelerateInterpolator: TimeInterpolator = DecelerateInterpolator(3.0f)

  private var placeholderTextColor: ColorStateList? = null
  private var labelTextColor: ColorStateList? = null
  /**
   * Each lambda gets the trimmed text, in insertion order; removal matches by equality, so the
   * same instance must be passed back.
   */
  private val textWatchers: MutableList<(String)->Unit> = mutableListOf()

  enum class ActionBtnMode {
    DEPENDS_ON_FOCUS_AND_CONTENT, ALWAYS_VISIBLE, ALWAYS_INVISIBLE
  }

  /**
   * A new mode takes effect at once, without a fade.
   */
  var actionBtnMode = ActionBtnMode.DEPENDS_ON_FOCUS_AND_CONTENT
    set(value) {
      field = value
      updateActionBtnVisibility(false)
    }

  private val textWatcher = object : SimpleTextWatcher() {

      override fun afterTextChanged(editable: Editable?) {
          val newText = text
          // Compares trimmed values, so whitespace-only edits at either end are ignored.
          if(lastText != newText) notifyTextChanged()
          lastText = newText
      }
  }

  /**
   * Each assignment replaces every filter on the edit text, with the emoji filter appended again
   * when it is disallowed.
   */
  var inputFilters: List<InputFilter> = emptyList()
    set(value) {
      field = value
      applyInputFilters()
    }

  fun setTextSilentlyAndMoveCursorToEndIfEmpty(text: String?) {
    // Emptiness is read before the text is replaced, because afterwards the old value is gone.
    val needMoveCursor = this.text.isEmpty()
    setTextSilently(text)
    if (needMoveCursor) moveCursorToEnd()
  }

  fun setTextSilently(text: String?) {
      // Detaching the watcher keeps setText from notifying; the placeholder and button still
      // refresh inside setText.
      editText.removeTextChangedListener(textWatcher)
      setText(text)
      lastText  = text
      editText.addTextChangedListener(textWatcher)
  }

  /**
   * A null color leaves the layout's default label colors untouched.
   */
  private fun setLabelColor(newColor: ColorStateList?) {
    if (newColor != null) {
      try {
        // TextInputLayout has no public setter for these label colors, so they are set via reflection
        val defaultHintColorField: Field = TextInputLayout::class.java.getDeclaredField("defaultHintTextColor")
        defaultHintColorField.isAccessible = true
        defaultHintColorField[textInputLayout] = newColor

        val focusedColorField: Field = TextInputLayout::class.java.getDeclaredField("focusedTextColor")
        focusedColorField.isAccessible = true
        // The label's focused color is the color the list gives for the focused state, falling
        // back to its default color, wrapped as a single-color list.
        focusedColorField[textInputLayout] = ColorStateList.valueOf(newColor.getColorForState(intArrayOf(android.R.attr.state_focused), newColor.defaultColor))
      } catch (e: NoSuchFieldException) {
        logError(javaClass.name, "Can't change text label color via reflection", e)
      } catch (e: IllegalAccessException) {
        logError(javaClass.name, "Can't change text label color via reflection", e)
      }
    }
  }

  override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
    // The frame never receives focus itself; the listener only hears about the inner edit text.
    externalFocusListener = l
  }

  /**
   * Registered on the edit text in init; both button and placeholder fade, and the external
   * listener is called last.
   */
  open fun onFocusChange(view: View, hasFocus: Boolean) {
    updateActionBtnVisibility(true)
    updatePlaceholderAlpha(true)
    externalFocusListener?.onFocusChange(view, hasFocus)
  }

  fun applyInputFilters() {
    val filtersToApply = if (!emojiSymbolsInputAllowed)
      // For example, one LengthFilter and emoji disallowed give an array of two filters.
      inputFilters + InputFilter(::emojiSymbolsFilter)
    else inputFilters

    editText.filters = filtersToApply.toTypedArray()
  }

  val editTextField: TextInputEditText
    get() = editText

  val editText: TextInputEditText
    get() = findViewById(McpViewIds.editText)!!

  val actionBtnVisible: Boolean
    get() = actionBtn.visibility == View.VISIBLE

  var labelText: String? = null
    set(text) {
      field = text
      textInputLayout.hint = text
      updatePlaceholderAlpha(false)
    }
  /**
   * Trimmed, so "  a " reads as "a".
   */
  open val text: String
    get() = editText.text.toString().trim()

  fun setText(text: String?) {
    setText(text, false)
  }

  fun showInvalidValueError() {
    setErrorText("некорректное значение")
  }
  fun clearError() {
    setErrorText(null)
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    // The edit text and button are enabled along with the frame, and updateActionBtnVisibility
    // then hides the button while disabled.
    editText.isEnabled = enabled
    actionBtn.isEnabled = enabled
    updateActionBtnVisibility(true)
    updatePlaceholderAlpha(true)
  }

  fun setErrorText(errorText: String?) {
    // the invalid value error is shown without its text
    textInputLayout.setShowTextError(errorText != null && errorText != "некорректное значение")
    // The error is assigned only when it differs from the current one.
    if (errorText != textInputLayout.error) {
      textInputLayout.error = errorText
    }
    // The placeholder depends on the error, so it is reevaluated after every error change.
    updatePlaceholderAlpha(true)
  }

  private fun clearText() = editText.text?.clear()

  fun moveCursorToEnd() {
    editText.setSelection(editText.length())
  }

  /**
   * Returns early when the trimmed current text equals sequence, e.g. current "a " and sequence
   * "a" leave the field unchanged.
   */
  fun setText(sequence: CharSequence?, fromUserInput: Boolean) {
    val currentText: CharSequence = text
    if (currentText == sequence) {
      return
    }

    val needAnimation = currentText.isEmpty() && fromUserInput
    // For programmatic sets, hint animation is off while the text changes, so the label moves
    // without animating.
    if (!fromUserInput) textInputLayout.isHintAnimationEnabled = false

    editText.setText(sequence)

    if (!fromUserInput) textInputLayout.isHintAnimationEnabled = true
    // The text fades in only when a user edit fills a previously empty field.
    if (needAnimation) {
      val animator = alphaAnimator
      // A running fade is cancelled where it stands; otherwise the text is made transparent first
      // so the fade starts from 0.
      if (animator != null && animator.isRunning) animator.cancel()
      else textAlphaProperty.setTextColorAlpha(editText, 0)

      if (alphaAnimator == null) {
        alphaAnimator = ObjectAnimator.ofInt(editText, textAlphaProperty, 0xff).also {
          it.duration = 200
          it.interpolator = accelerateInterpolator
        }
      } else {
        // With a single value the animator reads its start alpha from the property at start, so it
        // continues from the current alpha.
        alphaAnimator?.setIntValues(0xff)
      }
      alphaAnimator?.start()
    }
    updatePlaceholderAlpha(fromUserInput)
    updateActionBtnVisibility(false)
  }

  /**
   * The placeholder shows only when the field is empty, has placeholder text, and is focused, has
   * no label or has an error. With label "Name", placeholder set, unfocused and no error, alpha is
   * 0; focusing raises it to 0xff.
   */
  fun updatePlaceholderAlpha(animate: Boolean) {
    val hasPlaceholderText = !placeholderText.isNullOrEmpty()
    val isEditTextEmpty = editText.text.isNullOrEmpty()
    if (isEditTextEmpty && hasPlaceholderText) {
      val needShowPlaceholder = editText.hasFocus() || labelText.isNullOrEmpty() || textInputLayout.error != null
      val starAlpha = if (needShowPlaceholder) 0xff else 0
      if (animate) {
        ObjectAnimator.ofInt(editText, placeholderAlphaProperty, starAlpha).also {
          it.duration = 200
          // Fading in uses the accelerating curve, fading out the decelerating one.
          it.interpolator = if (starAlpha == 0xff) accelerateInterpolator else decelerateInterpolator
        }.start()
      } else {
        placeholderAlphaProperty.setHintColorAlpha(editText, starAlpha)
      }
    } else {
      // When there is text or no placeholder, the hint is hidden immediately.
      placeholderAlphaProperty.setHintColorAlpha(editText, 0)
    }
  }

  fun updateActionBtnVisibility(animate: Boolean) {
    val isActionBtnEnabled = isEnabled
    // A disabled view always hides the button, whatever the mode.
    val visibility = isActionBtnEnabled && when (actionBtnMode) {
      ActionBtnMode.ALWAYS_VISIBLE -> true
      ActionBtnMode.DEPENDS_ON_FOCUS_AND_CONTENT -> editText.hasFocus() && !editText.text.isNullOrEmpty()
      ActionBtnMode.ALWAYS_INVISIBLE -> false
    }
    // Nothing happens, including the padding update, unless visibility really changes.
    if (actionBtnVisible != visibility) {
      if (animate) {

        // The start action makes the button visible so a fade-in can be seen; the end action sets
        // GONE after a fade-out.
        with(actionBtn.animate()) {
          alpha(if (visibility) 1.0f else 0.0f)
              .setDuration(128)
              .withStartAction { actionBtn.visibility = View.VISIBLE }
              .withEndAction { actionBtn.visibility = if (visibility) View.VISIBLE else View.GONE }
              .start()
        }
      } else {
        // An earlier fade may have left the button transparent.
        actionBtn.alpha = 1.0f
        actionBtn.visibility = if (visibility)View.VISIBLE else View.GONE
      }
      val endPadding = if (visibility) expandedEndPadding else collapsedEndPadding
      // The padding is applied in a posted runnable, and the end value goes into the right padding
      // slot.
      post {
        with(editText) {
          setPadding(paddingLeft, paddingTop, endPadding, paddingBottom)
        }
      }
    }
  }

  /**
   * Order: placeholder first, then the lambdas with the trimmed text, then button visibility and
   * icon.
   */
  open fun notifyTextChanged() {
    updatePlaceholderAlpha(true)
    val currentText = text
    textWatchers.forEach {
      it.invoke(currentText)
    }
    updateActionBtnVisibility(true)
    updateActionBtnIcon()
  }

  fun addTextWatcher(watcher:(String)->Unit) {
    textWatchers.add(watcher)
  }
  fun removeTextWatcher(watcher:(String)->Unit) {
    textWatchers.remove(watcher)
  }

  override fun onRestoreInstanceState(state: Parcelable?) {
    // Expects the SavedState that onSaveInstanceState returns; any other state type throws here.
    val ss = state as SavedState
    super.onRestoreInstanceState(ss.superState)
    for (i in 0 until childCount) {
      getChildAt(i).restoreHierarchyState(ss.childrenStates)
    }
  }

  override fun onSaveInstanceState(): Parcelable {
    // Children save into this view's own array, so several instances whose children share ids do
    // not overwrite each other.
    val ss = SavedState(checkNotNull(super.onSaveInstanceState()))
    ss.childrenStates = SparseArray()
    for (i in 0 until childCount) {
      getChildAt(i).saveHierarchyState(ss.childrenStates)
    }
    return ss
  }

  // Only children states are saved and restored, the own dispatch is limited to this view
  override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
    dispatchFreezeSelfOnly(container)
  }

  /**
   * Paired with the save override, so the children are restored only from SavedState.
   */
  override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
    dispatchThawSelfOnly(container)
  }

  open fun performActionButtonAction(view: View) {
    // With text entered the button always runs the default clear; a custom listener runs only when
    // the field is empty.
    if (editText.text.toString().isNotEmpty()) {
        defaultActionBtnClickBehavior()
    } else {
        // invoke returns Unit, so the default clear runs only when no listener is set.
        actionBtnClickListener?.invoke() ?: defaultActionBtnClickBehavior()
    }
  }

  var placeholderText: String? = null
    set(placeholderText) {
      field = placeholderText
      // The placeholder is the edit text's own hint; its visibility is handled purely through hint
      // color alpha.
      editText.hint = placeholderText
      updatePlaceholderAlpha(false)
    }

  fun setActionBtnClickListener(listener: (() -> Unit)) {
    actionBtnClickListener = listener
  }

  fun setCenterTextAlign(center: Boolean) {
    editText.gravity = if(center) Gravity.CENTER_HORIZONTAL else Gravity.NO_GRAVITY
  }

  fun setErrorEnabled(enabled: Boolean) {
    textInputLayout.isErrorEnabled = enabled
  }

  fun setInputType(inputType: Int) {
    editText.inputType = inputType
  }

  fun setMaxLines(maxLines: Int) {
    editText.maxLines = maxLines
  }

  /**
   * A null resource clears the drawable; the icon is set before the value is stored.
   */
  var actionBtnIconRes: Int? = null
    set(newIconRes) {
      actionBtn.setImageDrawable(newIconRes?.let{context.getDrawableCompat(it)})
      field = newIconRes
    }

  fun setEmojiSymbolsInputAllowed(value: Boolean) {
    emojiSymbolsInputAllowed = value
    applyInputFilters()
  }

  fun setImeOptions(imeActionType: Int) {
    editText.imeOptions = imeActionType
  }

  /**
   * In ALWAYS_INVISIBLE mode the icon is left as it is.
   */
  open fun updateActionBtnIcon() {
    if (actionBtnMode == ActionBtnMode.ALWAYS_VISIBLE || actionBtnMode == ActionBtnMode.DEPENDS_ON_FOCUS_AND_CONTENT) {
        val actionBtn = actionBtn
        // with text entered the button always shows the default (clear) icon
        if (text.isNotEmpty()) {
            actionBtn.setImageDrawable(context.getDrawableCompat(defaultActionBtnIcon))
        } else {
            actionBtn.setImageDrawable(context.getDrawableCompat(actionBtnIconRes ?: defaultActionBtnIcon))
        }
    }
  }

  /**
   * Carries the children's states alongside the frame's own super state.
   */
  internal class SavedState : BaseSavedState {
    lateinit var childrenStates: SparseArray<Parcelable>

    internal constructor(superState: Parcelable) : super(superState)
    /**
     * The loader is needed so the Parcelable entries of the array can be rebuilt.
     */
    private constructor(parcel: Parcel, loader: ClassLoader?) : super(parcel) {
      childrenStates = checkNotNull(parcel.readSparseArray<Parcelable>(loader))
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      super.writeToParcel(out, flags)
      // The cast matches writeSparseArray's parameter type.
      out.writeSparseArray(childrenStates as SparseArray<Any?>?)
    }

    companion object {
      /**
       * JvmField exposes CREATOR as the static field the Parcelable framework reads.
       */
      @JvmField
      val CREATOR: Parcelable.ClassLoaderCreator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {

        // The loader-less variant delegates with a null loader.
        override fun createFromParcel(source: Parcel): SavedState {
          return createFromParcel(source, null)
        }

        override fun createFromParcel(source: Parcel, loader: ClassLoader?): SavedState {
          return SavedState(source, loader)
        }

        override fun newArray(size: Int): Array<SavedState?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

  /**
   * Typed as Int so ObjectAnimator.ofInt can animate it directly.
   */
  private abstract class ColorAlphaProperty(propertyName: String) : Property<EditText, Int>(Int::class.java, propertyName)

  private class TextColorAlphaProperty: ColorAlphaProperty("TextColorAlphaProperty") {
    override fun get(editText: EditText): Int = Color.alpha(editText.currentTextColor)
    override fun set(editText: EditText, alpha: Int) { setTextColorAlpha(editText, alpha) }
    fun setTextColorAlpha(editText: EditText, alpha: Int) {
      // Keeps the RGB bits and replaces the top byte, e.g. 0x80FF0000 with alpha 0xff becomes
      // 0xFFFF0000; the result is set as one color, not a state list.
      editText.setTextColor((editText.currentTextColor and 0xffffff or (alpha shl 24)))
    }
  }

  private class PlaceholderColorAlphaProperty: ColorAlphaProperty("PlaceholderColorAlphaProperty") {
    override fun get(editText: EditText): Int = Color.alpha(editText.currentHintTextColor)
    override fun set(editText: EditText, alpha: Int) { setHintColorAlpha(editText, alpha) }
    fun setHintColorAlpha(editText: EditText, alpha: Int) {
      editText.setHintTextColor((editText.currentHintTextColor and 0xffffff or (alpha shl 24)))
    }
  }

  init {
    // Must come first, because every later step finds children by id.
    LayoutInflater.from(context).inflate(McpLayouts.view_mcp_edittext, this, true)

    expandedEndPadding = dpToPx(context, 32)
    defaultActionBtnIcon = DrawableIds.clear_button
    // Attributes fall back to the theme style from defStyleAttr; recycle runs in finally even if a
    // read throws.
    with(context.theme.obtainStyledAttributes(attrs, McpAttrs.McpEditText, defStyleAttr, 0)) {
      try {
        placeholderTextColor = getColorStateList(McpAttrs.McpEditText_customPlaceholderTextColor)
        editText.setHintTextColor(placeholderTextColor)
        labelTextColor = getColorStateList(McpAttrs.McpEditText_labelTextColor)
        setLabelColor(labelTextColor)
        getColorStateList(McpAttrs.McpEditText_inputTextColor)
            ?.let(editText::setTextColor)

        // Falls back to the default clear icon when the attribute is absent.
        actionBtnIconRes = getResourceId(McpAttrs.McpEditText_actionBtnIcon, defaultActionBtnIcon)
        labelText = getString(McpAttrs.McpEditText_labelText)
        placeholderText = getString(McpAttrs.McpEditText_placeholderText)
        setErrorEnabled(getBoolean(McpAttrs.McpEditText_errorSupport, false))
        // An int of 0 is treated as unset for inputType, maxLength, maxLines and imeOptions.
        getInt(McpAttrs.McpEditText_android_inputType, 0).takeIf { it != 0 }?.let { inputType -> setInputType(inputType) }
        getInt(McpAttrs.McpEditText_android_maxLength, 0).takeIf { it != 0 }?.let { maxLength ->
          inputFilters = listOf(InputFilter.LengthFilter(maxLength))
        }

        getInt(McpAttrs.McpEditText_android_maxLines, 0).takeIf { it != 0 }?.let {maxLines ->
          setMaxLines(maxLines)
        }

        getInt(McpAttrs.McpEditText_android_imeOptions, 0).takeIf { it != 0 }?.let {imeOptions ->
          setImeOptions(imeOptions)
        }

        if(hasValue(McpAttrs.McpEditText_actionBtnMode)) {
          // The attribute's int is used as an enum index, so its values must follow the
          // declaration order 0 to 2.
          actionBtnMode = ActionBtnMode.values()[getInt(McpAttrs.McpEditText_actionBtnMode, 0)]
        }

      } finally {
        recycle()
      }
    }
    // Listeners are wired only after the attributes are applied, and the final applyInputFilters
    // covers layouts that set no maxLength.
    actionBtn.setOnClickListener(::performActionButtonAction)
    editText.setOnFocusChangeListener(::onFocusChange)
    editText.addTextChangedListener(textWatcher)
    applyInputFilters()
  }
}
