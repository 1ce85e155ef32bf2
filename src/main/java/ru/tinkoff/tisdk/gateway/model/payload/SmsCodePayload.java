/*
 * Holds only an access token string in one public mutable field.
 */
package ru.tinkoff.tisdk.gateway.model.payload;

public class SmsCodePayload {
    public String AccessToken;
}
