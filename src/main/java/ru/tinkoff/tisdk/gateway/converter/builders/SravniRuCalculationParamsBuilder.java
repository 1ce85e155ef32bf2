/*
 * Builds a calculation request as a JSON body; query parameters pass through from the parent. The
 * body combines vehicle properties, the vehicle document, the effective date, insurer and owner
 * contacts, a default partner object and driver info. Driver info comes either from the owner
 * alone or from each listed driver. Every date goes through DateUtils.formatDate with the
 * yyyy-MM-dd pattern.
 */
package ru.tinkoff.tisdk.gateway.converter.builders;

import com.google.gson.Gson;

import java.util.Map;

import ru.tinkoff.tisdk.FullQuoteData;
import ru.tinkoff.tisdk.InsuranceConditions;
import ru.tinkoff.tisdk.Vehicle;
import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder;
import ru.tinkoff.tisdk.gateway.model.thirdparty.SravniRuCarDocument;
import ru.tinkoff.tisdk.gateway.model.thirdparty.SravniRuContact;
import ru.tinkoff.tisdk.gateway.model.thirdparty.SravniRuCreateCalcModel;
import ru.tinkoff.tisdk.gateway.model.thirdparty.SravniRuDriversInfo;
import ru.tinkoff.tisdk.gateway.model.thirdparty.SravniRuLicense;
import ru.tinkoff.tisdk.gateway.model.thirdparty.SravniRuPartner;
import ru.tinkoff.tisdk.gateway.model.thirdparty.SravniRuPassport;
import ru.tinkoff.tisdk.subject.Contact;
import ru.tinkoff.tisdk.subject.Drivers;
import ru.tinkoff.tisdk.subject.FullDriverLicense;
import ru.tinkoff.tisdk.subject.Insurer;
import ru.tinkoff.tisdk.subject.Subject;
import ru.tinkoff.tisdk.utils.DateUtils;
import ru.tinkoff.tisdk.vehicle.VehicleDocument;

public class SravniRuCalculationParamsBuilder extends ParamsBuilder {

    public final Vehicle vehicle;
    public final FullQuoteData fullQuoteData;

    /**
     * Pattern used for every date in the body: birth dates, passport and license issue dates,
     * document issue date and effective date.
     */
    public static final String SRAVNI_RU_DATE_FORMAT = "yyyy-MM-dd";

    public SravniRuCalculationParamsBuilder(final Vehicle vehicle, final FullQuoteData fullQuoteData) {
        this.vehicle = vehicle;
        this.fullQuoteData = fullQuoteData;
    }

    @Override
    public Map<String, String> buildQueryParams() {
        return super.buildQueryParams();
    }

    @Override
    public String buildBodyParams() {
        final Drivers drivers = fullQuoteData.getDrivers();
        final VehicleDocument vehicleDocument = fullQuoteData.getVehicleDocument();
        final InsuranceConditions insuranceConditions = fullQuoteData.getConditions();
        final Insurer insurer = fullQuoteData.getInsurer();
        final Contact owner = fullQuoteData.getOwner();
        final SravniRuDriversInfo driversInfo;
        // When drivers are multiple or no driver array is present, the owner is the only entry.
        // That entry has name, birth date and passport, but no license, phone, email or address.
        if (drivers.isMultiple() || drivers.getDrivers() == null) {
            driversInfo = new SravniRuDriversInfo(new SravniRuContact(
                    owner.getFirstName(),
                    owner.getLastName(),
                    owner.getMiddleName(),
                    DateUtils.formatDate(owner.getBirthDate(), SRAVNI_RU_DATE_FORMAT),
                    new SravniRuPassport(
                            owner.getPassport().getSeries(),
                            owner.getPassport().getNumber(),
                            DateUtils.formatDate(owner.getPassport().getDateIssue(), SRAVNI_RU_DATE_FORMAT)
                    ),
                    null,
                    null,
                    null,
                    null
            ));
        } else {
            // Builds one contact per driver in array order; each has name, birth date and license
            // but no passport.
            final SravniRuContact[] driverMates = new SravniRuContact[drivers.getDrivers().length];
            for (int i = 0; i < drivers.getDrivers().length; i++) {
                final Subject driver = drivers.getDrivers()[i];
                // The license is cast to FullDriverLicense, so each listed driver must hold that
                // type or a ClassCastException is thrown.
                driverMates[i] = new SravniRuContact(
                        driver.getFirstName(),
                        driver.getLastName(),
                        driver.getMiddleName(),
                        DateUtils.formatDate(driver.getBirthDate(), SRAVNI_RU_DATE_FORMAT),
                        null,
                        new SravniRuLicense(
                                ((FullDriverLicense) driver.getDriverLicense()).getSeries(),
                                ((FullDriverLicense) driver.getDriverLicense()).getNumber(),
                                DateUtils.formatDate(((FullDriverLicense) driver.getDriverLicense()).getIssueDate(), SRAVNI_RU_DATE_FORMAT)
                        ),
                        null,
                        null,
                        null
                );
            }
            // Wraps the array using a different SravniRuDriversInfo constructor from the
            // owner-only branch.
            driversInfo = new SravniRuDriversInfo(driverMates);
        }
        Gson gson = new Gson();
        // Arguments are positional and must follow the SravniRuCreateCalcModel constructor order.
        // Maker, model and gearbox send ids, autobox and engine send names, and the year sends its
        // int value. The document type code is 2 for an STS and 1 for any other type, including
        // null. Only the insurer contact carries phone and email, with the email taken from the
        // insurance conditions. Both insurer and owner carry registered addresses.
        final SravniRuCreateCalcModel calculationModel = new SravniRuCreateCalcModel(
                vehicle.getProperties().getMaker().getId(),
                vehicle.getProperties().getYear().getIntValue(),
                vehicle.getProperties().getModel().getId(),
                vehicle.getProperties().getAutobox().getName(),
                vehicle.getProperties().getGearbox().getId(),
                vehicle.getProperties().getEngine().getName(),
                vehicleDocument.getVin(),
                vehicleDocument.getLicensePlate(),
                DateUtils.formatDate(insuranceConditions.getEffectiveDate(), SRAVNI_RU_DATE_FORMAT),
                new SravniRuCarDocument(
                        vehicleDocument.getSeries(),
                        vehicleDocument.getNumber(),
                        DateUtils.formatDate(vehicleDocument.getIssueDate(), SRAVNI_RU_DATE_FORMAT),
                        vehicleDocument.getTypeDocument() == VehicleDocument.TypeDocument.STS ? 2 : 1
                ),
                new SravniRuContact(
                        insurer.getFirstName(),
                        insurer.getLastName(),
                        insurer.getMiddleName(),
                        DateUtils.formatDate(insurer.getBirthDate(), SRAVNI_RU_DATE_FORMAT),
                        new SravniRuPassport(
                                insurer.getPassport().getSeries(),
                                insurer.getPassport().getNumber(),
                                DateUtils.formatDate(insurer.getPassport().getDateIssue(), SRAVNI_RU_DATE_FORMAT)
                        ),
                        null,
                        insurer.getPhone().getValue(),
                        insuranceConditions.getEmail(),
                        insurer.getRegisteredAddress().getAddress()
                ),
                new SravniRuContact(
                        owner.getFirstName(),
                        owner.getLastName(),
                        owner.getMiddleName(),
                        DateUtils.formatDate(owner.getBirthDate(), SRAVNI_RU_DATE_FORMAT),
                        new SravniRuPassport(
                                owner.getPassport().getSeries(),
                                owner.getPassport().getNumber(),
                                DateUtils.formatDate(owner.getPassport().getDateIssue(), SRAVNI_RU_DATE_FORMAT)
                        ),
                        null,
                        null,
                        null,
                        owner.getRegisteredAddress().getAddress()
                ),
                new SravniRuPartner(),
                driversInfo
        );
        // A new Gson per call serializes the model; with Gson's default settings, null fields such
        // as an absent license or passport are left out of the JSON.
        return gson.toJson(calculationModel);
    }
}
