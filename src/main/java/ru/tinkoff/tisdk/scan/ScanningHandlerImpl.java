/*
 * Judges scan quality for one form field. It returns true when a related scanned field is unsure;
 * otherwise it marks the field as read on the ScanMapValueProvider, and BaseScanInputService later
 * skips read fields when choosing the next field to show.
 */
package ru.tinkoff.tisdk.scan;

import java.util.List;

import ru.talrifen.cards.DocParsedResult;
import ru.talrifen.cards.FieldValue;
import ru.talrifen.cards.ValueInserter;
import ru.tinkoff.tisdk.scan.inputservice.BaseScanInputService.ScanMapValueProvider;
import ru.tinkoff.tisdk.utils.StringUtilsKt;

public class ScanningHandlerImpl implements ScanningHandler {

    @Override
    public boolean handle(ValueInserter.ValueSource valueSource, List<String> inserterScanFields, String inserterScanField, String fieldName) {
        // Other value sources, or a provider with no scan document, return false and mark nothing.
        if (valueSource instanceof ScanMapValueProvider && ((ScanMapValueProvider<?>) valueSource).getScanDocument() != null) {
            ScanMapValueProvider<?> provider = ((ScanMapValueProvider<?>) valueSource);
            DocParsedResult scanResult = provider.getScanDocument();
            boolean unsure;
            // A non-null list wins over the single key; the loop stops at the first unsure entry,
            // and an empty list counts as sure.
            if (inserterScanFields != null) {
                unsure = false;
                for (String fieldKey : inserterScanFields) {
                    unsure = checkFieldUnsure(scanResult, fieldKey);
                    if (unsure) {
                        break;
                    }
                }
            } else {
                unsure = checkFieldUnsure(scanResult, inserterScanField);
            }
            if (unsure) {
                return true;
            }
            // Only sure fields are marked, so the next-field walk never skips an unsure one.
            provider.addReadedField(fieldName);
            return false;
        }
        return false;
    }

    private boolean checkFieldUnsure(DocParsedResult scanResult, String fieldKey) {
        if (StringUtilsKt.isEmpty(fieldKey)) {
            return false;
        }
        FieldValue fieldValue = scanResult.fields.get(fieldKey);
        // A key missing from the scan result counts as sure.
        if (fieldValue != null) {
            String value = fieldValue.getValue();
            boolean hasValue = value != null && !value.isEmpty();
            // 0 — значение пустое, 1 — значение не прошло проверку, 2 — значение корректно
            int validationResult = hasValue ? (fieldValue.valid ? 2 : 1) : 0;
            // Example: a valid value at confidence 0.3 is unsure through the threshold, while an
            // empty value at 0.9 is sure; an invalid non-empty value is unsure at any confidence.
            if (validationResult == 1 || fieldValue.confidence < 0.4) {
                return true;
            }
        }
        return false;
    }
}
