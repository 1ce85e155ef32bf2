/*
 * Flat record of a maker and a model, each with id and name.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.model;

public class GMakerAndModel {
    public String MakerId;
    public String Maker;
    public String ModelId;
    public String Model;
}
