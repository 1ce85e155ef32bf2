/*
 * Updates the stored default event parameters from a Bundle and then posts the result for upload.
 * It does nothing while the DEFAULT_EVENT_PARAMETERS flag is off, and a null bundle resets the
 * stored set to an empty Bundle.
 */
package ru.talrifen.cards;

import android.os.Bundle;

public final class SetDefaultParamsTask implements Runnable {
    public final FlushController owner;
    public final Bundle params;

    public SetDefaultParamsTask(FlushController flushController, Bundle bundle) {
        this.owner = flushController;
        this.params = bundle;
    }

    public final void run() {
        FeatureFlags.load();
        if (!this.owner.service.config.isEnabled(MeasurementFlags.DEFAULT_EVENT_PARAMETERS)) {
            return;
        }
        if (this.params == null) {
            this.owner.storage().defaultEventParameters.set(new Bundle());
            return;
        }
        // New entries are merged into the bundle already stored, so keys not named in params are
        // kept.
        Bundle bundle = this.owner.storage().defaultEventParameters.get();
        for (String key : this.params.keySet()) {
            Object value = this.params.get(key);
            // Only null, String, Long and Double values pass. Any other type is logged and
            // skipped, and complex values are also reported with code 27.
            if (value != null && !(value instanceof String) && !(value instanceof Long) && !(value instanceof Double)) {
                this.owner.utils();
                if (ParamUtils.isComplexValue(value)) {
                    this.owner.utils().reportError(27, null, null, 0);
                }
                this.owner.logger().warning.log("Invalid default event parameter type. Name, value", key, value);
                continue;
            }
            if (ParamUtils.isReservedName(key)) {
                this.owner.logger().warning.log("Invalid default event parameter name. Name", key);
                continue;
            }
            // A null value removes an existing default with that key.
            if (value == null) {
                bundle.remove(key);
                continue;
            }
            // Values that fail isValidValue are dropped without a log entry.
            if (this.owner.utils().isValidValue("param", key, 100, value)) {
                this.owner.utils().putValue(bundle, key, value);
            }
        }
        this.owner.utils();
        // Going over the configured maximum reports code 26 and logs a warning. The bundle is
        // still saved and posted below.
        if (ParamUtils.exceedsParamLimit(bundle, this.owner.service.config.getMaxEventParameters())) {
            this.owner.utils().reportError(26, null, null, 0);
            this.owner.logger().warning.log("Too many default event parameters set. Discarding beyond event parameter limit");
        }
        this.owner.storage().defaultEventParameters.set(bundle);
        ServiceClient client = this.owner.serviceClient();
        // The client must be on its worker thread and initialized before metadata is created and
        // the upload task is posted.
        client.checkOnWorkerThread();
        client.checkInitialized();
        AppMetadata metadata = client.createMetadata(false);
        client.post(new DefaultParamsUploadTask(client, bundle, metadata));
    }
}
