/*
 * Checks PhoneValidator on a StringSmartField: an 11-digit number starting with 79 passes, a
 * leading 8, a short number or a 72 prefix fail, and an empty value fails only when the field is
 * required.
 */
package ru.tinkoff.tisdk.qq

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.tinkoff.core.smartfields.fields.StringSmartField
import ru.tinkoff.tisdk.qq.ui.smartfield.PhoneValidator
import org.junit.Rule
import ru.talrifen.cards.AppProcessRule

@RunWith(RobolectricTestRunner::class)
class PhoneFieldValidationTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private fun phoneField(value: String?, required: Boolean = true) = StringSmartField().apply {
        info.required = required
        addValidator(PhoneValidator())
        updateValue(value, false)
    }

    @Test
    fun russianMobileNumberInInternationalForm() {
        assertTrue(phoneField("79161234567").validate())
        assertFalse(phoneField("89161234567").validate())
        assertFalse(phoneField("7916123").validate())
        // This number has 11 digits and starts with 7, yet it is rejected, so the digit after the
        // 7 is checked as well.
        assertFalse(phoneField("72161234567").validate())
    }

    @Test
    fun emptyPhoneFailsOnlyWhenRequired() {
        assertFalse(phoneField(null).validate())
        assertTrue(phoneField(null, required = false).validate())
    }
}
