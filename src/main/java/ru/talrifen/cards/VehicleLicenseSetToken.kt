/*
 * Captures the generic type Set<VehicleLicense> for Gson by subclassing TypeToken.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleLicense
import com.google.gson.reflect.TypeToken

class VehicleLicenseSetToken : TypeToken<Set<VehicleLicense>>()
