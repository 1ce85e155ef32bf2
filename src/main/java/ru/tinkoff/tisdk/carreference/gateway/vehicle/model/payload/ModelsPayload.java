/*
 * Named ArrayList type holding GModel entries with no extra members.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.model.payload;

import java.util.ArrayList;

import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.GModel;

public class ModelsPayload extends ArrayList<GModel> {
}
