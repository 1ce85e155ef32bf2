/*
 * A plain ArrayList of Integer given its own type, adding no members.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.model.payload;

import java.util.ArrayList;

public class YearsPayload extends ArrayList<Integer> {
}
