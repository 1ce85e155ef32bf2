/*
 * Shows a list of text tags as image spans in an EditText and keeps the list in step with edits.
 * setTags sets each tag's offset, and renderTags draws the tags and rewrites the text. When a
 * deletion reaches the tags, afterTextChanged trims the list through handleDelete. The watcher is
 * detached around each rewrite; runSuggest reattaches it and then restarts the suggest field's
 * search.
 */
package ru.talrifen.cards

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import ru.tinkoff.mcp.document.carreference.suggest.VehicleSuggestField
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

open class TagEditWatcher : TextWatcher {

  /**
   * Tags in display order; each start must match the tag's offset in the rendered text.
   */
  @JvmField
  val tags: MutableList<Tag> = ArrayList()

  /**
   * Must be a VehicleSuggestTagsListener, since each use casts it to that type.
   */
  var listener: Listener? = null

  /**
   * Must be set before rendering, editing or runSuggest, which use !!.
   */
  var editText: EditText? = null

  var isDeleting: Boolean = false

  /**
   * The style fields are read only when a span is built, so cached spans keep the old look.
   */
  var tagBackground: Drawable? = null
  var tagTextColor: ColorStateList? = null

  var tagEndDrawable: Drawable? = null

  var paddingStart: Int = 0
  var paddingEnd: Int = 0
  var paddingTop: Int = 0
  var paddingBottom: Int = 0

  /**
   * When true, each tag also gets a click span that selects it.
   */
  var isClickable: Boolean = false

  fun getTags(): List<String> {
    val list = ArrayList<String>(tags.size)
    for (tag in tags) {
      list.add(tag.text)
    }
    return list
  }

  /**
   * Offsets assume one space after each tag: tags ab and cd start at 0 and 3.
   */
  fun setTags(tags: List<String>) {
    this.tags.clear()
    var start = 0
    for (tag in tags) {
      val item = Tag()
      item.start = start
      item.text = tag.trim()
      this.tags.add(item)
      start += item.text.length + 1
    }
    val editText = this.editText
    if (editText != null) {
      // Detached so the rewritten text does not reach afterTextChanged; runSuggest reattaches it.
      editText.removeTextChangedListener(this)
      handleDelete(editText.text, false)
      runSuggest()

    }
  }

  /**
   * Draws new spans only for tags whose span was cleared; cached spans are reused.
   */
  fun renderTags() {
    val spannableString = SpannableStringBuilder()
    val editText = this.editText!!
    for (tag in tags) {
      if (Tag.spanOf(tag) == null) {
        val tagText = tag.text
        // An off-screen TextView styled as a tag is measured, drawn into a bitmap and wrapped in
        // the ImageSpan.
        val drawable = TextView(editText.context)
        if (editText.width > 0) {
          drawable.maxWidth = editText.width
        }
        drawable.text = tag.text
        drawable.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.textSize)
        drawable.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
        drawable.isSelected = tag.selected
        val tagTextColor = this.tagTextColor
        if (tagTextColor != null) {
          drawable.setTextColor(tagTextColor)
        } else {
          drawable.setTextColor(editText.currentTextColor)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          drawable.background = tagBackground
        } else {
          @Suppress("DEPRECATION")
          drawable.setBackgroundDrawable(tagBackground)
        }
        drawable.setCompoundDrawablesWithIntrinsicBounds(null, null, tagEndDrawable, null)
        val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        drawable.measure(measureSpec, measureSpec)
        drawable.layout(0, 0, drawable.measuredWidth, drawable.measuredHeight)
        val bitmap = Bitmap.createBitmap(drawable.measuredWidth, drawable.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        val drawAsDrawable = BitmapDrawable(editText.resources, bitmap)
        drawAsDrawable.setBounds(0, 0, drawAsDrawable.intrinsicWidth, drawAsDrawable.intrinsicHeight)
        tag.span = ImageSpan(drawAsDrawable, tagText)
      }
      spannableString.append(tag.text).append(" ")
      // The span skips the trailing space: ab then cd give the ranges 0 to 2 and 3 to 5, end
      // exclusive.
      val start = spannableString.length - (tag.text.length + 1)
      val end = spannableString.length - 1
      spannableString.setSpan(Tag.spanOf(tag), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

      if (isClickable) {
        spannableString.setSpan(
            LinkClickSpan({ _: View ->
              val position = tags.indexOf(tag)
              if (position >= 0) {
                clearSelection()
                Tag.setSelectedState(tag, true)
                editText.removeTextChangedListener(this)
                renderTags()
                val listener = this.listener
                if (listener != null) {
                  (listener as VehicleSuggestTagsListener)
                      .run {
                        // Moves the suggest field to the clicked tag's step.
                        suggestField.disposables.add(
                            suggestField.provider.goToStep(suggestField.stepAt(position))
                                .subscribeOn(Schedulers.io())
                                .subscribe()
                        )
                      }
                }
                runSuggest()
              }
            }, null),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
      }
    }
    editText.text.clear()
    editText.setText(spannableString)
    editText.setSelection(spannableString.length)
  }

  override fun beforeTextChanged(
    charSequence: CharSequence?,
    start: Int,
    count: Int,
    after: Int
  ) {
    // A backspace (count 1, after 0) or a shorter replacement sets this; typing a character (count
    // 0, after 1) clears it.
    isDeleting = after == 0 || count > after
  }

  override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

  }

  override fun afterTextChanged(editable: Editable) {
    editText!!.removeTextChangedListener(this)
    // End of the last tag's text, or -1 when there are no tags, so nothing matches.
    val editableEnd = when {
      tags.isNotEmpty() -> {
        val tag = tags[tags.size - 1]
        tag.start + tag.text.length
      }
      else -> -1
    }
    // For ab and cd the end is 5; erasing the space after cd leaves length 5, which removes a tag.
    if (isDeleting && editable.length <= editableEnd && editText != null && editText!!.text === editable) {
      handleDelete(editable, true)
    }

    runSuggest()
  }

  /**
   * Also drops the span of each selected tag so it is redrawn unselected.
   */
  fun clearSelection() {
    for (tag in tags) {
      if (tag.selected) {
        if (tag.selected) {
          tag.span = null
        }
        tag.selected = false
      }
    }
  }

  /**
   * When containNewSymbols is true, this cuts the text from the selected or last tag to the end,
   * drops that tag and every later one, and reports the rest; otherwise it only re-renders.
   */
  fun handleDelete(editable: Editable, containNewSymbols: Boolean) {
    if (containNewSymbols) {
      if (tags.isNotEmpty()) {
        val selectedTag: Tag? = tags.find { tag -> tag.selected }
        val tag = selectedTag ?: tags[tags.size - 1]
        val index = tags.indexOf(tag)

        if (index >= 0) {
          val tagStart = Tag.startOf(tag)
          if (tagStart < editable.length) {
            editable.replace(tagStart, editable.length, "")
          }
          for (i in tags.size - 1 downTo index) {
            tags.removeAt(i)
          }

          editText!!.setSelection(editable.length)

          val listener = this.listener
          if (listener != null) {
            (listener as VehicleSuggestTagsListener)
                .onTagsSelected(getTags())
          }
        }

        clearSelection()
        renderTags()
      }
    } else {
      renderTags()
    }
  }

  /**
   * Each call registers the watcher again, so callers remove it first.
   */
  fun runSuggest() {
    editText!!.addTextChangedListener(this)

    val listener = this.listener
    if (listener != null) {
      val suggestField: VehicleSuggestField = (listener as VehicleSuggestTagsListener)
          .suggestField

      // Only the latest search stays live.
      suggestField.pendingSubscription?.let {
        if (!it.isDisposed) {
          it.dispose()
        }
      }

      val pendingSubscription = suggestField.provider
          .searchProperties(
              suggestField.inputField
                  .text
                  .toString()
                  .let {
                    // Strips each tag text and trims, so ab cd xy with tags ab and cd searches for
                    // xy.
                    var result = it
                    for (tag in suggestField.tagWatcher.getTags()) {
                      result = result.replace(tag, "")
                    }
                    result.trim()
                  }
          )
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({ }, { })

      suggestField.pendingSubscription = pendingSubscription
      suggestField.disposables.add(pendingSubscription)
    }
  }

  interface Listener {
    fun onTagsSelected(tags: List<String>)
  }

  class Tag {
    var start: Int = 0
    var span: ImageSpan? = null
    var text: String = ""
    var selected: Boolean = false

    companion object {
      fun startOf(tag: Tag): Int {
        return tag.start
      }

      fun spanOf(tag: Tag): ImageSpan? {
        return tag.span
      }

      /**
       * Drops the span only on a real change, so the next render redraws the tag.
       */
      fun setSelectedState(tag: Tag, selected: Boolean) {
        if (selected != tag.selected) {
          tag.span = null
        }
        tag.selected = selected
      }
    }
  }
}
