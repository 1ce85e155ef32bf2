/*
 * Phone entry fixed as primary and active; Value holds the given string, or DEFAULT when built
 * without arguments.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GPhone {

    public final boolean IsPrimary = true;
    public final boolean IsActive = true;
    public final String Value;


    public static final String DEFAULT = "78889991234";


    public GPhone(String phone) {
        this.Value = phone;
    }

    public GPhone() {
        this.Value = DEFAULT;
    }
}
