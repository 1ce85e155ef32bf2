/*
 * Screen where the user enters an act number and searches for a fine. Each text edit goes to
 * presenter.applyResolution and the find button calls presenter.search. The presenter answers
 * through the ActSearchView methods, which mark the input invalid, replace its text, show tagged
 * dialogs or open fine details. Dialog button callbacks are matched by the tag string given to
 * showDialog, so the tags must be the same in both places. Several view methods do nothing here,
 * and AppActSearchActivity overrides two of them.
 */
package ru.tinkoff.mcp.payment.actsearch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_act_search.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.R.string as CommonStrings
import ru.talrifen.cards.R.drawable as DrawableIds
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.ActSearchView
import ru.talrifen.cards.R.string as StringIds
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.setOnClick
import ru.tinkoff.mcp.dialog.McpAlertDialog
import ru.tinkoff.mcp.fine.details.FineDetailsActivity

open class ActSearchActivity: BaseMvpActivity(), ActSearchView, McpAlertDialog.Callback {

  @InjectPresenter
  lateinit var presenter: ActSearchPresenter

  override fun setInvalid(invalid: Boolean) {
    if (invalid) {
      actInput.showInvalidValueError()
    } else {
      actInput.clearError()
    }
  }

  /**
   * The cursor goes to the end after the text is replaced, so further typing appends.
   */
  override fun setSearchText(text: String) {
    actInput.setTextSilently(text)
    actInput.moveCursorToEnd()
  }

  /**
   * withNotifications adds a neutral button, and its click reaches onDialogNeutralClick under the
   * same tag.
   */
  override fun showDelayedSearchAlert(message: String, withNotifications: Boolean) {
    val builder = McpAlertDialog.Builder(this)
    builder.setMessage(message)
    if (withNotifications) {
      builder.setNeutralButton(StringIds.enable_notifications)
    }
    builder.setPositiveButton(CommonStrings.common_ok)
    builder.orientation = McpAlertDialog.Builder.Orientation.VERTICAL
    showDialog(builder.build(), "dialog_delayed_search_tag")
  }

  /**
   * Does nothing here; AppActSearchActivity overrides it to start the QR scanner.
   */
  override fun showFeedbackSent() = Unit

  fun showSearchResult(act: String?) = Unit
  fun showSearchError(act: String?) = Unit

  override fun showLoading() = Unit

  override fun injectDependencies() {
    AppGraphHolder.instance.appGraph.inject(this)
  }

  /**
   * Moxy calls this through the presenters binder to build the presenter from the app component.
   */
  @ProvidePresenter
  fun providePresenter() = appComponent().actSearchPresenter()

  override fun createPresenter() = presenter

  /**
   * Only the delayed search dialog reacts, by closing the screen; the other tags do nothing here.
   */
  override fun onDialogPositiveClick(tag: String?) {
    when (tag) {
      "dialog_delayed_search_tag" -> finish()
    }
  }

  override fun onDialogNeutralClick(tag: String?) {
    when (tag) {
      "dialog_delayed_search_tag" -> {
        presenter.onEnableNotificationClick()
      }
    }
  }

  override fun showFineDetails() {
    startActivity(FineDetailsActivity.newIntent(this))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The layout must be set before actInput and btnFind are used, and before subclasses look up
    // views after super.onCreate.
    setContentView(LayoutIds.activity_act_search)

    supportActionBar?.setHomeAsUpIndicator(DrawableIds.ic_close_blue)

    // Every change pushes the current text to the use case, so search validates the latest input.
    actInput.addTextWatcher { presenter.applyResolution(actInput.text) }

    btnFind.setOnClick { presenter.search() }
  }

  override fun showPenaltyNotFound(act: String?) {
    val builder = McpAlertDialog.Builder(this)
    // The message is formatted with the act number the presenter passes, which can be null.
    builder.setMessage(getString(StringIds.activity_act_pay_penalty_not_found, act))
    builder.setPositiveButton(CommonStrings.common_ok)
    showDialog(builder.build(), "dialog_penalty_not_found_tag")
  }

  companion object {

    fun createIntent(context: Context): Intent {
      return Intent(context, ActSearchActivity::class.java)
    }
  }
}
