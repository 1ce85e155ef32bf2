/*
 * Entry point to scanning: reports whether it is enabled and supplies the result helper, field
 * handler, input services and their descriptors.
 */
package ru.tinkoff.tisdk.scan;

import android.app.Activity;

import ru.talrifen.cards.InputService;
import ru.talrifen.cards.InputServiceInfo;

public interface ScanFactory {

    boolean isEnabled();

    ScanResult scanResult();

    ScanningHandler scanningHandler();

    InputService create(Activity activity, InputServiceInfo info);

    InsuranceInputServiceInfo insuranceInputServiceInfo();
}
