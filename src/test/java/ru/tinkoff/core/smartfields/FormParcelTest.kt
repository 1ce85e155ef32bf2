/*
 * Writes a Form and its field values into an Android Parcel and reads it back through
 * Form.CREATOR. Fields are added to a form made by FormManager and given values with
 * updateValue(..., false). They are then found again by parameterKey, and their parameterValue is
 * compared after the round trip: card and phone come back reduced to digits, and a stepper keeps
 * its integer. The stepper case sets only minValue and step, with no upper bound.
 */
package ru.tinkoff.core.smartfields

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.talrifen.cards.Form
import ru.talrifen.cards.FormManager
import ru.talrifen.cards.FormSettings
import ru.tinkoff.core.smartfields.fields.CardNumberField
import ru.tinkoff.core.smartfields.fields.PhoneNumberField
import ru.tinkoff.core.smartfields.fields.StepperSmartField
import ru.tinkoff.core.smartfields.model.ContactInfo
import org.junit.Rule
import ru.talrifen.cards.AppProcessRule

@RunWith(RobolectricTestRunner::class)
class FormParcelTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @Test
    fun formKeepsFieldValuesThroughParcel() {
        val context = RuntimeEnvironment.getApplication()
        // Each test builds its form from the application context under AppProcessRule.
        val form = FormManager(FormSettings(context)).createForm(context)
        form.addField(CardNumberField().apply { parameterKey = "card" })
        form.addField(PhoneNumberField().apply { parameterKey = "phone" })
        (form.findFieldById(0, "card") as CardNumberField).updateValue("4276 1234 5678 9012", false)
        (form.findFieldById(0, "phone") as PhoneNumberField).updateValue(ContactInfo(null, "+7 (916) 123-45-67"), false)

        // Writing leaves the parcel position at the end of the data; it is reset to 0 so that
        // createFromParcel reads from the start instead of past the written bytes.
        val parcel = Parcel.obtain()
        form.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restored = Form.CREATOR.createFromParcel(parcel)

        // The spaces are gone: the 19-character grouped input is stored as its 16 digits.
        assertEquals("4276123456789012", restored.findFieldById(0, "card").parameterValue)
        // Only the phone's digits are kept: the plus sign, brackets, spaces and dashes drop,
        // leaving 11 digits that begin with 7.
        assertEquals("79161234567", restored.findFieldById(0, "phone").parameterValue)
    }

    @Test
    fun stepperWithoutUpperBoundKeepsItsValueThroughParcel() {
        val context = RuntimeEnvironment.getApplication()
        val form = FormManager(FormSettings(context)).createForm(context)
        // minValue 1 and step 1 are set and maxValue is left unset; 3 lies within that range.
        form.addField(StepperSmartField().apply { parameterKey = "passengers"; minValue = 1; step = 1 })
        (form.findFieldById(0, "passengers") as StepperSmartField).updateValue(3, false)

        val parcel = Parcel.obtain()
        form.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restored = Form.CREATOR.createFromParcel(parcel)

        // The value 3 must come back unchanged even though no upper bound was written.
        assertEquals(3, restored.findFieldById(0, "passengers").parameterValue)
    }
}
