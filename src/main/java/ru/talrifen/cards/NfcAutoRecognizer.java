package ru.talrifen.cards;

import android.app.Activity;
import android.app.Application;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import ru.tinkoff.core.nfc.ImperfectAlgorithmException;
import ru.tinkoff.core.nfc.MalformedDataException;

/**
 * Reads the card held to the phone while its activity is in front. It follows the activity's
 * lifecycle by itself: on resume it tells availabilityCallback when NFC is missing or off, or else
 * keeps the reader mode on until pause; each card read is recognized (NfcRecognition) and the
 * result handed to the result callback on the main thread.
 */
public class NfcAutoRecognizer implements Application.ActivityLifecycleCallbacks, NfcAdapter.ReaderCallback {

    /**
     * Must be set before the activity resumes, because it is called without a null check.
     */
    public NfcRecognition.AvailabilityCallback availabilityCallback;

    private final Activity activity;
    private final NfcRecognition.ResultCallback resultCallback;
    private final NfcTagReader tagReader = new NfcTagReader();

    public NfcAutoRecognizer(Activity activity, NfcRecognition.ResultCallback resultCallback) {
        this.activity = activity;
        this.resultCallback = resultCallback;
        // Registers at once, so the resumes and pauses of this activity are followed from
        // construction until it is destroyed.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity resumed) {
        // Lifecycle callbacks arrive for every activity of the application; only the one given is
        // handled.
        if (resumed != activity) {
            return;
        }
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null) {
            availabilityCallback.onNfcNotSupported();
        } else if (!adapter.isEnabled()) {
            availabilityCallback.onNfcDisabled();
        } else {
            // Polls only NFC-A and NFC-B tags and skips the NDEF check, because the card is read
            // with APDUs.
            adapter.enableReaderMode(activity, this, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
        }
    }

    @Override
    public void onActivityPaused(Activity paused) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (paused == activity && adapter != null) {
            // Reader mode is turned off while paused and turned on again at the next resume.
            adapter.disableReaderMode(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed == activity) {
            // Unregistering stops callbacks for later activities and drops the application's
            // reference to this object.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity started) {
    }

    @Override
    public void onActivityStopped(Activity stopped) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity saving, Bundle outState) {
    }

    /**
     * Called on a binder thread for each card held to the phone.
     */
    @Override
    public void onTagDiscovered(Tag tag) {
        try {
            // Each outcome is posted to the main thread, because this method runs on a binder
            // thread.
            final Bundle card = tagReader.executeOnTag(tag, new NfcRecognition());
            activity.runOnUiThread(() -> resultCallback.onResult(card));
        } catch (final ImperfectAlgorithmException e) {
            activity.runOnUiThread(() -> resultCallback.onClarifiedException(e));
        } catch (final MalformedDataException e) {
            activity.runOnUiThread(() -> resultCallback.onClarifiedException(e));
        } catch (final Exception e) {
            activity.runOnUiThread(() -> resultCallback.onException(e));
        }
    }
}
