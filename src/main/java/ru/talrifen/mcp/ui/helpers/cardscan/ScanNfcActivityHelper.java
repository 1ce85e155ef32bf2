/*
 * Sets up NFC foreground dispatch for an activity and switches it on and off. initNfc must run
 * first; after that, onResume and onPause enable and disable delivery of NfcA tags to that
 * activity.
 */
package ru.talrifen.mcp.ui.helpers.cardscan;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.widget.Toast;

import ru.talrifen.mcp.R;

public class ScanNfcActivityHelper {

    private NfcAdapter nfc;
    private PendingIntent nfcIntent;
    private final String[][] nfcTechFilter = new String[][] { new String[] { NfcA.class.getName() }};

    public void onResume(Activity activity) {
        if (nfc != null && nfcIntent != null) {
            nfc.enableForegroundDispatch(activity, nfcIntent, null, nfcTechFilter);
        }
    }

    public void onPause(Activity activity) {
        if (nfc != null && nfcIntent != null) {
            nfc.disableForegroundDispatch(activity);
        }
    }

    /**
     * Without an NFC adapter only a toast is shown and nfcIntent stays null, so onResume and
     * onPause then do nothing. The SINGLE_TOP intent targets the activity's own class, so a tag
     * reaches the running instance's onNewIntent instead of starting a new instance.
     */
    public void initNfc(Activity activity) {
        nfc = NfcAdapter.getDefaultAdapter(activity);
        if (nfc == null) {
            Toast.makeText(activity, activity.getString(R.string.common_scan_nfc_disabled), Toast.LENGTH_LONG).show();
        } else {
            nfcIntent = PendingIntent.getActivity(
                    activity, 0, new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            Toast.makeText(activity, activity.getString(R.string.common_scan_nfc_note_message), Toast.LENGTH_LONG).show();
        }
    }
}
