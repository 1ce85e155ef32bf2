/*
 * Questions asked after a scan: whether a service scans, which field comes next, and which result
 * codes apply.
 */
package ru.tinkoff.tisdk.scan;

import ru.talrifen.cards.FormField;
import ru.talrifen.cards.InputService;

public interface ScanResult {

    FormField getNextShowField(InputService inputService);
    boolean isScanning(InputService inputService);
    int resultCodeOK();
    int resultCodeCustomAction();

}
