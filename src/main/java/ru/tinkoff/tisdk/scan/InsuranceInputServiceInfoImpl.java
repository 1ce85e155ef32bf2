/*
 * Returns fixed descriptor pairs, building new objects on every call: five driver licence entries
 * sharing one type, and one entry each for the owner passport, insurant passport and vehicle
 * certificate.
 */
package ru.tinkoff.tisdk.scan;

import ru.tinkoff.tisdk.scan.inputservice.DriverLicenseInputService;

public class InsuranceInputServiceInfoImpl implements InsuranceInputServiceInfo {

    @Override
    public Info[] getDriverLicenseInputInfo() {
        // Order follows driver slots 1 to 5; DriverLicenseInputService chooses each slot's form
        // fields from the identifier.
        return new Info[]{
                new Info(DriverLicenseInputService.SERVICE_ID_DRIVER_LICENSE_1, DriverLicenseInputService.INPUT_SERVICE_DRIVER_LICENSE),
                new Info(DriverLicenseInputService.SERVICE_ID_DRIVER_LICENSE_2, DriverLicenseInputService.INPUT_SERVICE_DRIVER_LICENSE),
                new Info(DriverLicenseInputService.SERVICE_ID_DRIVER_LICENSE_3, DriverLicenseInputService.INPUT_SERVICE_DRIVER_LICENSE),
                new Info(DriverLicenseInputService.SERVICE_ID_DRIVER_LICENSE_4, DriverLicenseInputService.INPUT_SERVICE_DRIVER_LICENSE),
                new Info(DriverLicenseInputService.SERVICE_ID_DRIVER_LICENSE_5, DriverLicenseInputService.INPUT_SERVICE_DRIVER_LICENSE)
        };
    }

    @Override
    public Info getOwnerPassportInputInfo() {
        // Both passport entries share type "scanPassport", so ScanFactoryImpl.create tells them
        // apart by identifier.
        return new Info("scanPassportOwner", "scanPassport");
    }

    @Override
    public Info getInsurantPassportInfo() {
        return new Info("scanPassportInsurant", "scanPassport");
    }

    @Override
    public Info getVehicleCertificateInfo() {
        return new Info("vehicleCertificate", "vehicleCertificate");
    }
}
