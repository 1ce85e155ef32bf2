/*
 * Public Id and Name fields, named to match the JSON keys Gson fills.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.model;

public class GMaker {
    public String Id;
    public String Name;
}
