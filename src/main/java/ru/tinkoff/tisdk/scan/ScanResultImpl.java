/*
 * Treats a service as scanning only when it is a BaseScanInputService, and reads the next field to
 * show from it.
 */
package ru.tinkoff.tisdk.scan;

import ru.talrifen.cards.FormField;
import ru.talrifen.cards.InputService;
import ru.tinkoff.tisdk.scan.inputservice.BaseScanInputService;

public class ScanResultImpl implements ScanResult {

    @Override
    public FormField getNextShowField(InputService inputService) {
        // Non-scanning services yield null instead of a cast failure.
        BaseScanInputService<?> service = inputService instanceof BaseScanInputService ? (BaseScanInputService<?>) inputService : null;
        if (service == null) return null;
        return service.getNextShowField();
    }

    @Override
    public boolean isScanning(InputService inputService) {
        return inputService instanceof BaseScanInputService;
    }

    @Override
    public int resultCodeOK() {
        // -1 is the value of Android's Activity.RESULT_OK.
        return -1;
    }

    @Override
    public int resultCodeCustomAction() {
        return 2;
    }
}
