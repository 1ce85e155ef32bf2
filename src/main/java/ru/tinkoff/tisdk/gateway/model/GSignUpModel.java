/*
 * Holds a password and an access token, stored as given in mutable public fields.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GSignUpModel {

    public String Password, AccessToken;


    public GSignUpModel(String password, String accessToken) {
        this.Password = password;
        this.AccessToken = accessToken;
    }
}
