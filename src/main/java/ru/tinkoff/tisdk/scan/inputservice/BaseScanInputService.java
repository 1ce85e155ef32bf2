/*
 * Base for document scan input services. start opens the scanner through startScanActivity with a
 * request code; finish receives the result Bundle, lets the subclass parse a document and turn it
 * into a key to value map, wraps both in a ScanMapValueProvider and has the form's inserter fill
 * fields with it. Afterwards finish moves from the showing field past fields marked as read on
 * that provider, stores the result in nextShowField and notifies the callback.
 */
package ru.tinkoff.tisdk.scan.inputservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import ru.talrifen.cards.DocParsedResult;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.InputService;
import ru.talrifen.cards.InputServiceInfo;
import ru.talrifen.cards.ValueInserter;
import ru.tinkoff.core.components.docscan.DocScan;
import ru.tinkoff.core.components.docscan.ui.DocConfig;
import ru.tinkoff.core.components.docscan.ui.activity.DefaultScanActivity;
import ru.tinkoff.tisdk.scan.R;

public abstract class BaseScanInputService<T extends DocParsedResult> extends InputService {

    /**
     * Equals ScanMapValueProvider.INPUT_MAP_KEY, so actions using this source type read from the
     * provider's inputMap.
     */
    public static final String SOURCE_TYPE_INPUT_MAP = "inputMap";

    /**
     * Recognition time in milliseconds, that is 8 seconds.
     */
    public static final int SCAN_TIME_RECOGNITION = 8000;

    public final Activity activity;

    /**
     * Written by finish; null before any finish or when the walk runs off the end of the form.
     */
    public FormField nextShowField;

    public BaseScanInputService(InputServiceInfo info, Activity activity) {
        super(info);
        this.activity = activity;
    }

    @Override
    public abstract void start(int requestCode);

    public abstract HashMap<String, String> createResultMapForActions(T documentResult);

    public abstract T getScanDocument(Bundle data);

    @Override
    public void finish(int requestCode, int resultCode, Bundle data, FormField<?> showingField) {
        T scanDocument = getScanDocument(data);
        HashMap<String, String> resultMap = createResultMapForActions(scanDocument);
        // On RESULT_CANCELED an empty map replaces the result map so no map action finds a value,
        // though the parsed document still reaches the provider.
        ScanMapValueProvider<T> provider = new ScanMapValueProvider<>(resultCode == Activity.RESULT_CANCELED ?
                                                                              new HashMap<String, String>() : resultMap,
                scanDocument);
        // The provider is new, so any read marks the next-field walk relies on must be added
        // during this insert call; moving the walk earlier would skip nothing.
        getInfo().inserter.insert("default", showingField, provider);
        // определяем следующее поле на ввод
        setNextShowField(showingField, provider);
        notifyCallback(requestCode, resultCode, data);
    }

    /**
     * Пропускает поля, уже заполненные по результатам сканирования.
     */
    private void setNextShowField(FormField<?> showingField, ScanMapValueProvider<?> provider) {
        // Starts at the showing field, which stays next if it is unread. Example: showing A and
        // the following B both read, C unread, gives C; if every later field is read, getNextTo
        // returns null and nextShowField is null.
        FormField<?> nextField = showingField;
        while (provider.isReadedField(nextField.getParameterKey())) {
            nextField = nextField.getForm().getNextTo(nextField, nextField.getForm().getFieldsPresenceExpanded());
            if (nextField == null) {
                break;
            }
        }
        this.nextShowField = nextField;
    }

    public FormField getNextShowField() {
        return nextShowField;
    }

    /**
     * Configures the DocScan builder with the field names, a manual-input button label from
     * resources and the recognition time, then starts DefaultScanActivity; its result returns to
     * the activity's onActivityResult with requestCode.
     */
    public void startScanActivity(HashSet<String> fieldNames, DocConfig config, int requestCode) {
        DocScan.FragmentBuilder bulder = new DocScan.FragmentBuilder()
                .setDocConfig(config)
                .setRequestedFieldNames(fieldNames)
                .setCustomActionButtonText(activity.getString(R.string.tisdk_scan_input_manually))
                .setRecognitionTimeMillis(SCAN_TIME_RECOGNITION);
        Intent intent = DefaultScanActivity.createIntent(activity, bulder);
        activity.startActivityForResult(intent, requestCode);
    }

    public static class ScanMapValueProvider<T extends DocParsedResult> extends ValueInserter.ValueSource {

        public static final String INPUT_MAP_KEY = "inputMap";

        public final Map<String, String> inputMap;
        public final T scanDocument;
        /**
         * A set, so marking a field twice has no extra effect.
         */
        public final HashSet<String> readedField = new HashSet<>();

        public ScanMapValueProvider(Map<String, String> inputMap, T scanDocument) {
            super();
            this.inputMap = inputMap;
            this.scanDocument = scanDocument;
        }

        public T getScanDocument() {
            return scanDocument;
        }

        @Override
        public boolean hasValue(String type, String key) {
            // type must be non-null since equals is called on it; other types fall back to the
            // parent source.
            if (type.equals(INPUT_MAP_KEY)) {
                return inputMap.containsKey(key);
            } else {
                return super.hasValue(type, key);
            }
        }

        @Override
        public Object getTargetValue(String type, String key, FormField<?> fieldUi) {
            if (type.equals(INPUT_MAP_KEY)) {
                return inputMap.get(key);
            } else {
                return super.getTargetValue(type, key, fieldUi);
            }
        }

        public void addReadedField(String fieldName) {
            readedField.add(fieldName);
        }

        public boolean isReadedField(String key) {
            return readedField.contains(key);
        }
    }
}
