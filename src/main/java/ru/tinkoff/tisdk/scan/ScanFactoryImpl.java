/*
 * Always-enabled scanning factory that returns a new helper on each call and builds the input
 * service whose class matches an InputServiceInfo type.
 */
package ru.tinkoff.tisdk.scan;

import android.app.Activity;

import ru.talrifen.cards.InputService;
import ru.talrifen.cards.InputServiceInfo;
import ru.tinkoff.tisdk.scan.inputservice.DriverLicenseInputService;
import ru.tinkoff.tisdk.scan.inputservice.InsurantPassportInputService;
import ru.tinkoff.tisdk.scan.inputservice.OwnerPassportInputService;
import ru.tinkoff.tisdk.scan.inputservice.VehicleCertificateInputService;

public class ScanFactoryImpl implements ScanFactory {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public ScanResult scanResult() {
        return new ScanResultImpl();
    }

    @Override
    public ScanningHandler scanningHandler() {
        return new ScanningHandlerImpl();
    }

    @Override
    public InputService create(Activity activity, InputServiceInfo info) {
        // For "scanPassport" only the identifier "scanPassportInsurant" gives the insurant
        // service; any other identifier, including the owner one, gives the owner service. The
        // type strings mirror InsuranceInputServiceInfoImpl.
        switch (info.type) {
            case "scanPassport":
                return info.identifier.equals("scanPassportInsurant") ?
                       new InsurantPassportInputService(info, activity) : new OwnerPassportInputService(info, activity);
            case "vehicleCertificate":
                return new VehicleCertificateInputService(info, activity);
            case DriverLicenseInputService.INPUT_SERVICE_DRIVER_LICENSE:
                return new DriverLicenseInputService(info, activity);
        }
        // Any unlisted type returns null instead of a service, so callers must check for it.
        return null;
    }

    @Override
    public InsuranceInputServiceInfo insuranceInputServiceInfo() {
        return new InsuranceInputServiceInfoImpl();
    }
}
