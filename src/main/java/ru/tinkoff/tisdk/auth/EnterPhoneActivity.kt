/*
 * Collects a phone number in a masked field shaped "+7 (XXX) XXX-XX-XX", passes every edit to the
 * presenter and leaves Next-button decisions to it. The mask watcher and its callback share one
 * flag so that a leading "8" can be dropped after formatting. When the presenter opens the
 * confirmation screen, a successful result comes back through onActivityResult and closes this
 * screen with RESULT_OK.
 */
package ru.tinkoff.tisdk.auth

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import kotlinx.android.synthetic.main.activity_enter_phone.*
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.FormattedTextChangeListener
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.watchers.MaskFormatWatcher
import ru.tinkoff.decoro.slots.Slot
import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.common.ui.activity.MvpActivity

class EnterPhoneActivity : MvpActivity<EnterPhoneContract.View, EnterPhoneContract.Presenter>(), EnterPhoneContract.View {

    override fun createPresenter() = EnterPhonePresenter()

    override fun getLayoutId() = R.layout.activity_enter_phone

    companion object {
        fun getStartIntent(context: Context) = Intent(context, EnterPhoneActivity::class.java).apply {
            // If this activity is already at the top of its task, that instance is reused instead
            // of a new one being stacked.
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        /**
         * Equals the text of the first four decoration slots, so it is what the field shows once
         * every digit is erased.
         */
        const val PREFIX_TO_KEEP = "+7 ("
        const val IGNORED_FIRST_INPUT = "8"
        const val REQUEST_CONFIRM = 1
    }

    /**
     * Four fixed decoration slots come first, then ten digit slots split 3-3-2-2 by ")", " " and
     * "-".
     */
    private fun createNumberSlots(): Array<Slot> {
        return arrayOf(
                PredefinedSlots.hardcodedSlot('+').withTags(Slot.TAG_DECORATION),
                PredefinedSlots.hardcodedSlot('7').withTags(Slot.TAG_DECORATION),
                PredefinedSlots.hardcodedSlot(' ').withTags(Slot.TAG_DECORATION),
                PredefinedSlots.hardcodedSlot('(').withTags(Slot.TAG_DECORATION),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.hardcodedSlot(')').withTags(Slot.TAG_DECORATION),
                PredefinedSlots.hardcodedSlot(' ').withTags(Slot.TAG_DECORATION),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.hardcodedSlot('-').withTags(Slot.TAG_DECORATION),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.hardcodedSlot('-').withTags(Slot.TAG_DECORATION),
                PredefinedSlots.digit(),
                PredefinedSlots.digit())
    }

    /**
     * Set in beforeFormatting and read and cleared in onTextFormatted, so it only lives across one
     * formatting pass.
     */
    var isNeedRemoveLastSymbol = false

    override fun initContentViews() {
        // A terminated mask stays at the length of the slot array, so no more than ten digits can
        // be entered.
        val formatter = MaskImpl.createTerminated(createNumberSlots())

        MaskFormatWatcher(formatter).apply {
            installOn(phoneInput, false)

            callback = object : FormattedTextChangeListener {
                override fun beforeFormatting(prev: String?, new: String?): Boolean {

                    // An "8" typed into an empty field is removed once formatting is done
                    val isFirstInput = prev.isNullOrEmpty()
                    val isCorrectValue = new == IGNORED_FIRST_INPUT

                    if (isFirstInput && isCorrectValue) {
                        isNeedRemoveLastSymbol = true
                    }

                    return false
                }

                override fun onTextFormatted(value: FormatWatcher?, new: String?) {

                    // When only the decoration prefix is left, the mask is reset with that prefix
                    // as its text.
                    if (new == PREFIX_TO_KEEP) {
                        refreshMask(PREFIX_TO_KEEP)
                    }

                    if (isNeedRemoveLastSymbol) {
                        // The flag is cleared before setText because setText formats again, and a
                        // still-set flag would trim a second character.
                        isNeedRemoveLastSymbol = false
                        // The last character is the formatted "8", so "+7 (8" becomes "+7 (".
                        val text = phoneInput.text!!
                        phoneInput.setText(text.subSequence(0, text.length - 1).toString())
                    }
                }
            }
        }

        phoneInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Runs for programmatic changes too, such as showPhone and the "8" trim, so the
                // presenter sees every value the field holds.
                presenter.enterPhone(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        nextBtn.setOnClickListener {
            presenter.onNextClick()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only a successful confirmation closes this screen; if the user cancels there, they
            // stay here to edit the number.
            REQUEST_CONFIRM -> if (resultCode == RESULT_OK) {
                setResult(RESULT_OK)
                finish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar Up arrow acts the same as the Back button.
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun openConfirmationScreen() {
        // The result comes back in onActivityResult under REQUEST_CONFIRM.
        startActivityForResult(AuthActivity.getStartIntent(this), REQUEST_CONFIRM)
    }

    override fun showPhone(phone: String?) {
        // The text passes through the mask and the text watcher, so a restored phone also reaches
        // presenter.enterPhone.
        phoneInput.setText(phone)
    }

    override fun showPhoneError(show: Boolean) {
        // A non-null error shows the message under the field, and null clears it.
        phoneInputLayout.error = if (show) "Error" else null
    }
}
