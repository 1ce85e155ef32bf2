/*
 * Lists the identifier and type pairs that describe each document scan input; Info holds one pair,
 * and its constructor throws NullPointerException when either value is null.
 */
package ru.tinkoff.tisdk.scan;

import dagger.internal.Preconditions;

public interface InsuranceInputServiceInfo {

    Info[] getDriverLicenseInputInfo();
    Info getOwnerPassportInputInfo();
    Info getInsurantPassportInfo();
    Info getVehicleCertificateInfo();

    class Info {

        public final String identifier;
        public final String type;

        public Info(String identifier, String type) {
            this.identifier = Preconditions.checkNotNull(identifier);
            this.type = Preconditions.checkNotNull(type);
        }
    }
}
