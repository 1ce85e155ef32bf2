/*
 * Contact entry for the deal details contacts list, holding first, last and middle name and phone
 * exactly as passed, under snake_case public field names.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GCascoContact {

    public final String first_name;
    public final String last_name;
    public final String middle_name;
    public final String phone;



    public GCascoContact(String first_name, String last_name, String middle_name, String phone) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.middle_name = middle_name;
        this.phone = phone;
    }
}
