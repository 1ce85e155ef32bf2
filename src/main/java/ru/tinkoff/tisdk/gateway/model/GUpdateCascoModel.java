/*
 * Immutable update record combining a lead hash, first, last and middle name, phone, region id and
 * source with a GCascoDealDetails of contacts and vehicles. The constructor stores each argument
 * unchanged, so nulls pass through.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GUpdateCascoModel {

    public final String LeadHash;
    public final String FirstName;
    public final String LastName;
    public final String MiddleName;
    public final String Phone;
    public final String RegionId;
    public final String Source;
    public final GCascoDealDetails DealDetails;



    public GUpdateCascoModel(String leadHash, String firstName, String lastName, String middleName, String phone, String regionId, String source, GCascoDealDetails dealDetails) {
        LeadHash = leadHash;
        FirstName = firstName;
        LastName = lastName;
        MiddleName = middleName;
        Phone = phone;
        RegionId = regionId;
        Source = source;
        DealDetails = dealDetails;
    }
}
