/*
 * Reports whether a field being filled from a value source got an uncertain scanned value.
 */
package ru.tinkoff.tisdk.scan;

import java.util.List;

import ru.talrifen.cards.ValueInserter;

public interface ScanningHandler {

    boolean handle(ValueInserter.ValueSource inserterSource, List<String> inserterScanFields, String inserterScanField, String fieldName);
}
