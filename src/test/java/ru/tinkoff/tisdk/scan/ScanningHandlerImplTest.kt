/*
 * Sends a Passport through a Parcel the way the scan screen hands it back, then passes it to
 * ScanningHandlerImpl through a ScanMapValueProvider. As the test expects, handle returns true
 * when a source field is below 0.4 confidence or was rejected, and false when every source is
 * sure. Only the form keys of the false cases are recorded in readedField.
 */
package ru.tinkoff.tisdk.scan

import android.os.Bundle
import android.os.Parcel
import biz.garretec.smartid.swig.StringField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.talrifen.cards.FieldValue
import ru.talrifen.cards.Passport
import ru.tinkoff.tisdk.scan.inputservice.BaseScanInputService.ScanMapValueProvider
import org.junit.Rule
import ru.talrifen.cards.AppProcessRule

/** A scanned passport as the scan screen hands it back, judged field by field (confidence below 0.4 is unsure). */
@RunWith(RobolectricTestRunner::class)
class ScanningHandlerImplTest {

    @get:Rule
    val appProcess = AppProcessRule()

    /**
     * Pairs the field name with a FieldValue carrying the same text twice and a StringField
     * holding the confidence and accepted flag.
     */
    private fun field(name: String, value: String, confidence: Double, accepted: Boolean = true) =
        name to FieldValue(name, value, value, StringField(name, value, confidence, accepted))

    private fun handedBack(passport: Passport): Passport {
        val parcel = Parcel.obtain()
        Bundle().apply { putParcelable("result_key_document", passport) }.writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0)
        // The class loader is set so that getParcelable can rebuild the Passport class from the
        // bundle.
        return Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = Passport::class.java.classLoader }
            .getParcelable<Passport>("result_key_document")!!
    }

    @Test
    fun lowConfidenceOrRejectedValueIsUnsureOthersAreRead() {
        val passport = handedBack(Passport(mapOf(
            field("surname", "Иванов", 0.9),
            field("name", "Петр", 0.3),
            field("series", "4506", 0.95, accepted = false),
            field("number", "123456", 0.8)
        )))
        // The low-confidence name still keeps its text after the round trip; only its judgement
        // differs.
        assertEquals("Петр", passport.getFieldValue("name"))
        val provider = ScanMapValueProvider(HashMap<String, String>(), passport)
        val handler = ScanningHandlerImpl()

        // true, because name has confidence 0.3 even though surname has 0.9.
        assertTrue(handler.handle(provider, listOf("name", "surname"), "fio", "fio_insurant"))
        // true, because series is not accepted, despite its confidence of 0.95.
        assertTrue(handler.handle(provider, null, "series", "series_number_passport_insurant"))
        // false, because number is accepted with confidence 0.8, so number_insurant is recorded as
        // read.
        assertFalse(handler.handle(provider, null, "number", "number_insurant"))
        assertFalse(handler.handle(provider, listOf("surname"), "fio", "surname_insurant"))
        // Exactly the two keys whose handle call returned false are recorded.
        assertEquals(setOf("number_insurant", "surname_insurant"), provider.readedField)
    }
}
