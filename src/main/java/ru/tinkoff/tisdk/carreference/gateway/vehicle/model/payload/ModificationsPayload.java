/*
 * Named ArrayList of GModification entries, each with autobox, engine and gearbox properties.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.model.payload;

import java.util.ArrayList;

import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.GModification;

public class ModificationsPayload extends ArrayList<GModification> {
}
