package ru.talrifen.cards

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/**
 * Disables the text selection action mode of a tag field, so the text cannot be edited in the middle.
 */
class TagActionModeCallback(private val tagWatcher: TagEditWatcher) : ActionMode.Callback {

  /**
   * Returning false cancels the action mode, so no selection toolbar is shown and the other
   * callbacks do nothing.
   */
  override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

  override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

  override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

  override fun onDestroyActionMode(mode: ActionMode?) {
  }
}
