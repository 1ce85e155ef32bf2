/*
 * Gathers the parts of the document flow behind one interface. Four sub use cases cover choosing a
 * vehicle, entering its license, the driver and the insurance reminder. Flags report edit mode,
 * license validity and whether a driver license exists. Rx Completable actions add, edit, choose
 * or save, and the interface also extends StatefulComponent.
 */
package ru.talrifen.cards;

import io.reactivex.Completable;

import ru.tinkoff.mcp.domain.document.DriverLicense;
import ru.tinkoff.mcp.domain.document.VehicleAsset;

/**
 * Добавление и изменение документов (автомобиль, водительское удостоверение) пошагово.
 */
public interface ModificationDocumentUseCase extends StatefulComponent {

    ChooseVehicleUseCase getChooseVehicleUseCase();

    InputVehicleLicenseUseCase getInputVehicleLicenseUseCase();

    InputDriverUseCase getInputDriverUseCase();

    InputInsuranceReminderUseCase getInputInsuranceReminderUseCase();

    VehicleAsset getInitialVehicleAsset();

    boolean isEditMode();

    boolean isVehicleLicenseValid();

    boolean hasDriverLicense();

    Completable addVehicle();

    Completable addDriver();

    Completable editVehicle(VehicleAsset vehicleAsset);

    Completable editDriver(DriverLicense driverLicense);

    Completable chooseVehicle();

    Completable saveVehicle();

    Completable saveDocument();

    Completable saveDocumentOnServerIfNeed();

    Completable updateCurrentData();
}
