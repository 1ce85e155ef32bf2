/*
 * Immutable description of one person: names, phone, email, birth date and registration address,
 * plus nested passport and license objects. Every value is assigned once in the constructor
 * without validation, so nulls pass through unchanged.
 */
package ru.tinkoff.tisdk.gateway.model.thirdparty;

public class SravniRuContact {

    public final String FirstName;
    public final String LastName;
    public final String MiddleName;
    public final String Phone;
    public final String Email;
    public final String BirthDate;
    public final String RegistrationAddress;
    public final SravniRuPassport Passport;
    public final SravniRuLicense License;

    /**
     * The parameter order differs from the field order, because birth date, passport and license
     * come before phone, email and address, so positional calls must follow this signature.
     */
    public SravniRuContact(final String firstName,
                           final String lastName,
                           final String middleName,
                           final String birthDate,
                           final SravniRuPassport passport,
                           final SravniRuLicense license,
                           final String phone,
                           final String email,
                           final String registrationAddress) {
        this.FirstName = firstName;
        this.LastName = lastName;
        this.MiddleName = middleName;
        this.BirthDate = birthDate;
        this.Phone = phone;
        this.Email = email;
        this.RegistrationAddress = registrationAddress;
        this.Passport = passport;
        this.License = license;
    }
}
