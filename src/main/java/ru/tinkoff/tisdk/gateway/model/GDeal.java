/*
 * Mutable deal record linking a summary, vehicle, set details and contacts; having no constructor,
 * its references start null and its two numbers start at zero.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GDeal {
    public  String Id;
    public  String SecretCode;
    public  GSummary Summary;
    public  GVehicle VehicleDetails;
    public  GSetDetails SetDetails;
    public  String ClientCode;
    public  int InsurerNumber;
    public  int VehicleOwnerNumber;
    public  GContact[] Contacts = null;


}
