/*
 * Carries access and refresh tokens, an encryption key, two expiry values and a new-user flag.
 */
package ru.tinkoff.tisdk.gateway.model.payload;

public class AuthDataPayload {
    public String AccessToken;
    public String RefreshToken;
    public String EncryptionKey;
    public long ExpiresIn;
    public long RefreshExpiresIn;
    public boolean IsNewUser;
}
