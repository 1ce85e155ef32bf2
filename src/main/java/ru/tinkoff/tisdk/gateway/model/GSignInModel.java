/*
 * Holds a refresh token and a device id, stored as given in mutable public fields.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GSignInModel {

    public String RefreshToken;
    public String DeviceId;


    public GSignInModel(String refreshToken, String deviceId) {
        this.RefreshToken = refreshToken;
        this.DeviceId = deviceId;
    }
}
