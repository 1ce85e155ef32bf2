package ru.talrifen.cards

import android.text.Selection
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.EditText

/**
 * Keeps the cursor of a tag field at the end of the text when accessibility moves the selection.
 */
class TagAccessibilityDelegate(
  private val tagWatcher: TagEditWatcher,
  private val editText: EditText
) : View.AccessibilityDelegate() {

  override fun sendAccessibilityEvent(host: View, eventType: Int) {
    // The event is sent first, then the cursor is corrected.
    super.sendAccessibilityEvent(host, eventType)
    // Only selection changes are corrected; all other event types pass through untouched.
    if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
      // Removed around setSelection so that moving the cursor does not fire this handler again.
      if (Selection.getSelectionStart(editText.text) != editText.text.length) {
        editText.accessibilityDelegate = null
        editText.setSelection(editText.text.length)
        editText.accessibilityDelegate = this
      }
    }
  }
}
