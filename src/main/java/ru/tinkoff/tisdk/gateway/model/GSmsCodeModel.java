/*
 * Holds a phone number and a device id in mutable public fields.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GSmsCodeModel {

    public String Phone, DeviceId;


    public GSmsCodeModel(String phone, String deviceId) {
        this.Phone = phone;
        this.DeviceId = deviceId;
    }
}
