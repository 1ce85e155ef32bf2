/*
 * Builds a Form holding the region field and its three validators, then sets sibling fields by key
 * to show what region validation depends on. Those fields are the region's KLADR id, a city or
 * settlement, and one of settlement_kladr or city_kladr.
 */
package ru.tinkoff.tisdk.qq

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.talrifen.cards.Form
import ru.tinkoff.core.smartfields.fields.StringSmartField
import ru.tinkoff.tisdk.common.ui.smartfield.OrNotEmptyValidator
import ru.tinkoff.tisdk.common.ui.smartfield.OtherNotEmptyValidator
import org.junit.Rule
import ru.talrifen.cards.AppProcessRule

/** The CASCO region field: valid only once a suggestion filled the region and a city or settlement with their KLADR ids. */
@RunWith(RobolectricTestRunner::class)
class CascoRegionValidationTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private val form = Form()
    private val region = StringSmartField().apply {
        parameterKey = "vehicle_use_region"
        info.required = true
        addValidator(OtherNotEmptyValidator("region_kladr"))
        // Each OrNotEmptyValidator pair is checked on its own: city alone satisfies this pair, but
        // validation still fails until city_kladr is also set.
        addValidator(OrNotEmptyValidator("settlement", "city"))
        addValidator(OrNotEmptyValidator("settlement_kladr", "city_kladr"))
    }

    private fun set(key: String, value: String?) {
        // Reuses a field already in the form under that key, otherwise adds a new one. Because
        // region is added first, set("vehicle_use_region", …) updates region itself rather than
        // creating a second field.
        val field = form.findFieldById(0, key) as StringSmartField? ?: StringSmartField().also {
            it.parameterKey = key
            form.addField(it)
        }
        field.updateValue(value, false)
    }

    @Test
    fun regionTypedWithoutSuggestionIsInvalid() {
        form.addField(region)
        set("vehicle_use_region", "Москва")
        assertFalse(region.validate())
        set("region_kladr", "7700000000000")
        set("city", "Москва")
        assertFalse(region.validate())
        set("city_kladr", "7700000000000")
        assertTrue(region.validate())
    }
}
