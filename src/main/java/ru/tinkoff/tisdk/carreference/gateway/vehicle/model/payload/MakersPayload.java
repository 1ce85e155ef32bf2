/*
 * Named ArrayList type that holds GMaker entries and adds nothing else.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.model.payload;

import java.util.ArrayList;

import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.GMaker;

public class MakersPayload extends ArrayList<GMaker> {
}
