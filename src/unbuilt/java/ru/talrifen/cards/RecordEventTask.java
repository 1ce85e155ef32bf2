/*
 * Runnable that builds app metadata and hands a ServiceRequestTask to the measurement service
 * client. The task carries origin, name and callback, and the client either runs it or queues it.
 */
package ru.talrifen.cards;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class RecordEventTask implements Runnable {
    public final AppMeasurementDynamiteService service;
    public final BundleCallback callback;
    public final String name;
    public final String origin;

    /**
     * The constructor takes origin before name. Both are Strings, so a swapped call site would
     * compile without complaint.
     */
    public RecordEventTask(AppMeasurementDynamiteService service, BundleCallback callback, String origin, String name) {
        this.service = service;
        this.callback = callback;
        this.origin = origin;
        this.name = name;
    }

    @Override
    public final void run() {
        MeasurementServiceClient client = this.service.a.getServiceClient();
        BundleCallback callback = this.callback;
        String origin = this.origin;
        String name = this.name;
        // Both client checks run before createAppMetadata(false) and before the request is built.
        client.checkOnWorkerThread();
        client.checkInitialized();
        AppMetadata metadata = client.createAppMetadata(false);
        client.runOrQueue(new ServiceRequestTask(client, origin, name, metadata, callback));
    }
}
