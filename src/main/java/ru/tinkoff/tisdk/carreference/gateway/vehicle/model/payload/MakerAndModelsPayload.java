/*
 * Named ArrayList of GMakerAndModel entries, with no members of its own.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.model.payload;

import java.util.ArrayList;

import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.GMakerAndModel;

public class MakerAndModelsPayload extends ArrayList<GMakerAndModel> {
}
