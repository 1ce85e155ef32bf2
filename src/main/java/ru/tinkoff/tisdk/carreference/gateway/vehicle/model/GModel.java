/*
 * Public Id and Name text fields, filled by Gson in ModelConverter.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.model;

public class GModel {
    public String Id;
    public String Name;
}
