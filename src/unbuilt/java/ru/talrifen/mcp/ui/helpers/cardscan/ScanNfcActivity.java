/*
 * Runs the NFC card read. It shows an informational dialog with a cancel button, enables
 * foreground dispatch through ScanNfcActivityHelper, parses each delivered tag into a Card, and
 * returns the first successful result to the caller as a serializable extra with RESULT_OK.
 */
package ru.talrifen.mcp.ui.helpers.cardscan;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;
import ru.talrifen.mcp.ui.dialogs.McpDialogFragment;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.nfc.CardParser;
import ru.tinkoff.core.nfc.model.Card;

public class ScanNfcActivity extends McpBaseActivity {

    private static final String TAG = ScanNfcActivity.class.getSimpleName();

    private static final String CARD_EXTRA = "card_extra";

    ScanNfcActivityHelper helper = new ScanNfcActivityHelper();

    /**
     * This uses the same request code as card.io, so isNfcScanRequestCode is also true for card.io
     * requests.
     */
    public static void startScanCardForResult(Activity activity) {
        Intent intent = new Intent(activity, ScanNfcActivity.class);
        activity.startActivityForResult(intent, CardScan.SCAN_CARD_REQUEST_CODE);
    }

    public static boolean isNfcScanRequestCode(int requestCode) {
        return requestCode == CardScan.SCAN_CARD_REQUEST_CODE;
    }

    /**
     * Expects an intent produced by onNewIntent; CardsScanHelper calls this only after checking
     * for RESULT_OK.
     */
    public static Card getCard(Intent intent) {
        return (Card)intent.getSerializableExtra(CARD_EXTRA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_nfc);

        McpDialogFragment dialog = new McpDialogFragment.Builder(0)
                .setMessage(getString(R.string.common_scan_nfc_note_message))
                .setMessageIcon(R.drawable.scan_nfc_big)
                .setNegativeButton(getString(R.string.common_cancel), new McpDialogFragment.McpDialogClickListener() {
                    @Override
                    public void onClickDialogButton(McpDialogFragment mcpDialogFragment, int which, int resultCode) {
                        onNegativeSelected(mcpDialogFragment, which, resultCode);
                    }
                })
                .build();

        showDialogSafe(dialog);
        // Must run before onResume, because dispatch is enabled only once initNfc has stored the
        // adapter and the pending intent.
        helper.initNfc(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.onResume(this);
    }

    @Override
    protected void onPause() {
        // Dispatch is turned off before super.onPause, since foreground dispatch must not stay
        // enabled once the activity is paused.
        helper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

            CardParser cardParser = new CardParser();
            final Card card = cardParser.parse(tagFromIntent);

            if (card != null) {

                Intent resultIntent = new Intent();
                resultIntent.putExtra(CARD_EXTRA, card);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        } catch (IOException ex) {
            Logger.e(TAG, "Error during NFC scanning", ex);
            Toast.makeText(this, getString(R.string.common_scan_nfc_disabled), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Finishing without setResult reports RESULT_CANCELED to the caller.
     */
    final void onNegativeSelected(McpDialogFragment mcpDialogFragment, int which, final int resultCode) {
        finish();
    }
}
