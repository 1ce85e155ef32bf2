/*
 * Turns a scanned vehicle registration certificate into a string map and registers actions that
 * copy the document number and the VIN into form fields. The flow matches the passport services.
 * start launches the scanner with the certificate field names and an StsConfig, and
 * getScanDocument reads the parcelled result from the returned Bundle. createResultMapForActions
 * builds the map whose keys the actions look up through INFO_MAP_NUMBER and INFO_MAP_VIN.
 * initActions is private, so it cannot be overridden and runs once from the constructor.
 */
package ru.tinkoff.tisdk.scan.inputservice;

import android.app.Activity;
import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;

import ru.talrifen.cards.ActionSet;
import ru.talrifen.cards.FieldAction;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.InputServiceInfo;
import ru.talrifen.cards.Sts;
import ru.tinkoff.core.components.docscan.drivelicrus.ui.activity.StsConfig;
import ru.tinkoff.tisdk.common.ui.smartfield.action.ActionFactory;
import ru.tinkoff.tisdk.utils.CommonUtils;

public class VehicleCertificateInputService extends BaseScanInputService<Sts> {

    /**
     * These values must equal the keys written in createResultMapForActions, or the actions find
     * nothing.
     */
    public static final String INFO_MAP_NUMBER = "number";
    public static final String INFO_MAP_VIN = "vin";

    public static final String IDENTIFIER = "vehicleCertificate";

    public VehicleCertificateInputService(InputServiceInfo id, Activity activity) {
        super(id, activity);
        initActions(id);
    }

    private void initActions(final InputServiceInfo id) {
        ActionSet.Editor builder = ActionSet.create().edit();
        builder.setTargetFields(Arrays.asList(
                "series_number_document",
                "issued_date_document",
                "vin"
        ), true);
        FieldAction actionItem = ActionFactory.fillMapAction(
                "series_number_document",
                INFO_MAP_NUMBER,
                "inputMap",
                "number"
        );
        builder.actionList.add(actionItem);
        actionItem = ActionFactory.fillMapAction(
                "vin",
                INFO_MAP_VIN,
                "inputMap",
                "vin"
        );
        builder.actionList.add(actionItem);
        // The target list and both actions reach the service info together in this single call.
        builder.parent.applyTo(id);
    }

    @Override
    public void finish(final int serviceRequestCode, final int resultCode, final Bundle data, final FormField<?> field) {
        // Adds no behaviour of its own; all result handling stays in the base class.
        super.finish(serviceRequestCode, resultCode, data, field);
    }

    @Override
    public void start(int requestCode) {
        startScanActivity(
                Sts.getFieldNames(),
                new StsConfig(),
                requestCode);
    }

    @Override
    public HashMap<String, String> createResultMapForActions(final Sts document) {
        HashMap<String, String> watch = new HashMap<>();
        if (document != null) {
            // Spaces are removed from the number, so "12 34 567890" is stored as "1234567890";
            // replaceSpace returns null for empty input, and putNotEmptyValue then skips it.
            CommonUtils.putNotEmptyValue(watch, "number", CommonUtils.replaceSpace(document.getFieldValue("number")));
            // Plate and VIN are copied exactly as scanned.
            CommonUtils.putNotEmptyValue(watch, "plate", document.getFieldValue("plate"));
            CommonUtils.putNotEmptyValue(watch, "vin", document.getFieldValue("vin"));
        }
        return watch;
    }

    @Override
    public Sts getScanDocument(final Bundle data) {
        // Uses the same Bundle key as the passport services; a null bundle gives null.
        return data == null ? null : data.getParcelable("result_key_document");
    }
}
