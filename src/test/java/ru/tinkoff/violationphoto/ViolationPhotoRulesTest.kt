/*
 * Plain JVM checks of two rules: which plate strings LicensePlateValidator accepts, and how
 * GibddResponseParser turns a JSON answer with base64 photos into byte arrays or rejects it.
 */
package ru.tinkoff.violationphoto

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.tinkoff.violationphoto.photo.getting.api.UnsupportedResponseFormatException
import ru.tinkoff.violationphoto.photo.getting.api.parser.GibddResponseParser

class ViolationPhotoRulesTest {

    @Test
    fun licensePlateFormatsAndLatinTwins() {
        assertTrue(LicensePlateValidator.isValidLicensePlate("А123ВС77"))
        // Lower-case Latin letters and a three-digit region are accepted.
        assertTrue(LicensePlateValidator.isValidLicensePlate("a123bc777"))
        assertTrue(LicensePlateValidator.isValidLicensePlate("АВ12377"))
        assertTrue(LicensePlateValidator.isValidLicensePlate("1234АВ77"))
        assertFalse(LicensePlateValidator.isValidLicensePlate("Б123ВС77"))
        // A one-digit region is rejected.
        assertFalse(LicensePlateValidator.isValidLicensePlate("А123ВС7"))
    }

    @Test
    fun gibddPhotosAreDecoded() {
        // Encodes known bytes, so the decoded photo can be compared byte for byte.
        val photo = java.util.Base64.getEncoder().encodeToString("jpeg".toByteArray())
        val photos = GibddResponseParser().parse("""{"photos":[{"base64Value":"$photo"}]}""")
        assertEquals(1, photos.size)
        assertArrayEquals("jpeg".toByteArray(), photos[0])
    }

    @Test
    fun gibddEmptyOrBrokenAnswersAreRejected() {
        // Both an empty photo list and a photo without base64Value must throw.
        for (json in listOf("""{"photos":[]}""", """{"photos":[{}]}""")) {
            try {
                GibddResponseParser().parse(json)
                // AssertionError is not caught by the catch below, so an accepted answer fails the
                // test.
                throw AssertionError("accepted $json")
            } catch (expected: UnsupportedResponseFormatException) {
            }
        }
    }
}
