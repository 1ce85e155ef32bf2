/*
 * Driving licence scan input service for one of five driver slots. The constructor chooses the
 * slot from the info identifier and applies an action set that fills that slot's form fields from
 * the scan result map. start launches the scanner with DrivingLicense field names and config;
 * after the scan, the base finish calls getScanDocument and then createResultMapForActions, whose
 * keys are the ones the actions look up.
 */
package ru.tinkoff.tisdk.scan.inputservice;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;

import ru.talrifen.cards.FieldAction;
import ru.talrifen.cards.ActionSet;
import ru.talrifen.cards.DrivingLicense;
import ru.talrifen.cards.InputServiceInfo;
import ru.talrifen.cards.TextUtils2;
import ru.tinkoff.core.components.docscan.drivelicrus.ui.activity.DrivingLicenseConfig;
import ru.tinkoff.tisdk.common.ui.smartfield.action.ActionFactory;
import ru.tinkoff.tisdk.utils.CommonUtils;

public class DriverLicenseInputService extends BaseScanInputService<DrivingLicense> {

    /**
     * Result map keys; each must equal the map key given to the matching fill action in
     * initActionForDriver.
     */
    public static final String INPUT_MAP_NUMBER = "number";
    public static final String INPUT_MAP_FIO = "fio";
    public static final String INPUT_MAP_ISSUE_DATE = "issue_date";
    public static final String INPUT_MAP_BIRTH_DATE = "birth_date";

    /**
     * Slot identifiers listed by InsuranceInputServiceInfoImpl; all share type
     * INPUT_SERVICE_DRIVER_LICENSE, which ScanFactoryImpl maps to this class.
     */
    public static final String SERVICE_ID_DRIVER_LICENSE_1 = "driverLicense_1";
    public static final String SERVICE_ID_DRIVER_LICENSE_2 = "driverLicense_2";
    public static final String SERVICE_ID_DRIVER_LICENSE_3 = "driverLicense_3";
    public static final String SERVICE_ID_DRIVER_LICENSE_4 = "driverLicense_4";
    public static final String SERVICE_ID_DRIVER_LICENSE_5 = "driverLicense_5";
    public static final String INPUT_SERVICE_DRIVER_LICENSE = "driverLicense";

    public DriverLicenseInputService(InputServiceInfo info, Activity activity) {
        super(info, activity);
        // An identifier outside the five slots applies no action set here.
        switch (info.identifier) {
            case SERVICE_ID_DRIVER_LICENSE_1:
                initActionForDriver1(info);
                break;
            case SERVICE_ID_DRIVER_LICENSE_2:
                initActionForDriver2(info);
                break;
            case SERVICE_ID_DRIVER_LICENSE_3:
                initActionForDriver3(info);
                break;
            case SERVICE_ID_DRIVER_LICENSE_4:
                initActionForDriver4(info);
                break;
            case SERVICE_ID_DRIVER_LICENSE_5:
                initActionForDriver5(info);
                break;
        }
    }

    /**
     * Shared setup for a slot: marks all five fields as targets, adds fill actions for full name,
     * number, issue date and birth date, each with source type inputMap, then applies the set to
     * info.
     */
    private void initActionForDriver(InputServiceInfo info,
                                     String fioPresentationField,
                                     String birthDatePresentationField,
                                     String scanNumberDocumentField,
                                     String yearIssueFirstPresentationField,
                                     String issueDatePresentationField) {
        ActionSet.Editor actions = ActionSet
                .create()
                .edit();
        actions.setTargetFields(Arrays.asList(fioPresentationField,
                birthDatePresentationField, scanNumberDocumentField,
                yearIssueFirstPresentationField, issueDatePresentationField), true);

        // Reads key "fio" from the map; the part names name, patronymic and surname are passed as
        // further arguments.
        FieldAction actionFio = ActionFactory.fillMapAction(fioPresentationField, INPUT_MAP_FIO, BaseScanInputService.SOURCE_TYPE_INPUT_MAP, "name", "patronymic", "surname");
        actions.actionList.add(actionFio);

        FieldAction actionScanNumber = ActionFactory.fillMapAction(scanNumberDocumentField, INPUT_MAP_NUMBER, BaseScanInputService.SOURCE_TYPE_INPUT_MAP, INPUT_MAP_NUMBER);
        actions.actionList.add(actionScanNumber);

        FieldAction actionScanIssueDate = ActionFactory.fillMapAction(issueDatePresentationField, INPUT_MAP_ISSUE_DATE, BaseScanInputService.SOURCE_TYPE_INPUT_MAP, INPUT_MAP_ISSUE_DATE);
        actions.actionList.add(actionScanIssueDate);

        FieldAction actionBirthDate = ActionFactory.fillMapAction(birthDatePresentationField, INPUT_MAP_BIRTH_DATE, BaseScanInputService.SOURCE_TYPE_INPUT_MAP, INPUT_MAP_BIRTH_DATE);
        actions.actionList.add(actionBirthDate);

        actions.parent.applyTo(info);
    }

    /**
     * Slot 1 field names; slots 2 to 5 differ only in the trailing digit, and the argument order
     * must match initActionForDriver's parameters.
     */
    private void initActionForDriver1(InputServiceInfo info) {
        initActionForDriver(info,
                "fio_driver1",
                "birthdate_driver1",
                "series_number_driver_license1",
                "year_issue_first_driver_license1",
                "issue_date_driver_license1");
    }

    private void initActionForDriver2(InputServiceInfo info) {
        initActionForDriver(info,
                "fio_driver2",
                "birthdate_driver2",
                "series_number_driver_license2",
                "year_issue_first_driver_license2",
                "issue_date_driver_license2");
    }

    private void initActionForDriver3(InputServiceInfo info) {
        initActionForDriver(info,
                "fio_driver3",
                "birthdate_driver3",
                "series_number_driver_license3",
                "year_issue_first_driver_license3",
                "issue_date_driver_license3");
    }

    private void initActionForDriver4(InputServiceInfo info) {
        initActionForDriver(info,
                "fio_driver4",
                "birthdate_driver4",
                "series_number_driver_license4",
                "year_issue_first_driver_license4",
                "issue_date_driver_license4");
    }

    private void initActionForDriver5(InputServiceInfo info) {
        initActionForDriver(info,
                "fio_driver5",
                "birthdate_driver5",
                "series_number_driver_license5",
                "year_issue_first_driver_license5",
                "issue_date_driver_license5");
    }

    @Override
    public DrivingLicense getScanDocument(Bundle data) {
        // Null data gives a null document, which createResultMapForActions turns into an empty
        // map; otherwise the document is the parcelable under "result_key_document".
        return data == null ? null : (DrivingLicense) data.getParcelable("result_key_document");
    }

    @Override
    public void start(int requestCode) {
        // Requests every DrivingLicense field name for recognition.
        startScanActivity(DrivingLicense.getFieldNames(), new DrivingLicenseConfig(), requestCode);
    }

    @Override
    public HashMap<String, String> createResultMapForActions(DrivingLicense documentResult) {
        // Only non-empty values are put, so a missing field leaves its key absent and the
        // provider's hasValue reports false for it.
        HashMap<String, String> inputMap = new HashMap<>();
        if (documentResult != null) {
            String name = documentResult.getFieldValue("name");
            String patronymic = documentResult.getFieldValue("patronymic");
            String surname = documentResult.getFieldValue("surname");
            String number = documentResult.getFieldValue("number");
            String issueDate = documentResult.getFieldValue("issue_date");
            String validityDate = documentResult.getFieldValue("expiry_date");
            String birthDate = documentResult.getFieldValue("birth_date");

            // Full name is built in the order surname, name, patronymic, each passed through
            // CommonUtils.formatName; parts after the first are joined through a TextUtils2
            // builder with a space.
            String fio = "";
            if (!TextUtils.isEmpty(surname)) {
                fio = TextUtils2.newBuilder(fio).append(CommonUtils.formatName(surname)).toString();
            }
            if (!TextUtils.isEmpty(name)) {
                // Only the given name loses inner spaces; surname and patronymic keep theirs.
                name = name.replace(" ", "");
                fio = TextUtils2.newStringBuilder(fio, " ").append(CommonUtils.formatName(name)).toString();
            }
            if (!TextUtils.isEmpty(patronymic)) {
                fio = TextUtils2.newStringBuilder(fio, " ").append(CommonUtils.formatName(patronymic)).toString();
            }

            // Stored only when at least one part was found; trim strips spaces at either end.
            if (!TextUtils.isEmpty(fio)) {
                inputMap.put(INPUT_MAP_FIO, fio.trim());
            }

            if (!TextUtils.isEmpty(number)) {
                inputMap.put(INPUT_MAP_NUMBER, number);
            }
            if (!TextUtils.isEmpty(issueDate)) {
                inputMap.put(INPUT_MAP_ISSUE_DATE, issueDate);
            }
            if (!TextUtils.isEmpty(validityDate)) {
                // The expiry date goes under the literal key "expiry_date", which has no INPUT_MAP
                // constant.
                inputMap.put("expiry_date", validityDate);
            }
            if (!TextUtils.isEmpty(birthDate)) {
                inputMap.put(INPUT_MAP_BIRTH_DATE, birthDate);
            }
        }
        // A null document yields an empty map.
        return inputMap;
    }
}
