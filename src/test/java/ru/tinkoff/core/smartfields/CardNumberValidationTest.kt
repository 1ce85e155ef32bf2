/*
 * Checks the states CardNumberValidationUtils.validate gives under Robolectric. A 16-digit number,
 * spaced or not, is VALID, or INVALID_CORRECT_LENGTH when it fails its checks; other lengths give
 * TOO_SHORT or INVALID_INCORRECT_LENGTH.
 */
package ru.tinkoff.core.smartfields

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.tinkoff.core.smartfields.utils.CardNumberValidationUtils
import ru.tinkoff.core.smartfields.utils.CardNumberValidationUtils.CardValidationState
import org.junit.Rule
import ru.talrifen.cards.AppProcessRule

@RunWith(RobolectricTestRunner::class)
class CardNumberValidationTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private fun check(number: String?) = CardNumberValidationUtils.validate(number)

    @Test
    fun luhnChecksumOnFormattedNumbers() {
        assertEquals(CardValidationState.VALID, check("4111 1111 1111 1111"))
        // Only the last digit differs from the valid number, which breaks the Luhn sum while the
        // length stays right.
        assertEquals(CardValidationState.INVALID_CORRECT_LENGTH, check("4111 1111 1111 1112"))
        assertEquals(CardValidationState.INVALID_CORRECT_LENGTH, check("0000000000000000"))
    }

    @Test
    fun lengthsOutsideTheCardLengths() {
        assertEquals(CardValidationState.TOO_SHORT, check(""))
        assertEquals(CardValidationState.TOO_SHORT, check("41111111111111111"))
        assertEquals(CardValidationState.INVALID_INCORRECT_LENGTH, check("4".repeat(23)))
    }
}
