/*
 * Starts card.io camera scans or the NFC scan activity for a host activity and turns their results
 * into a Card. Both scans use the same request code, so processOnActivityResult tells them apart
 * by result code. The constructor and several public methods insist on the main thread. close
 * releases the activity reference, and no scans should be started after it.
 */
package ru.talrifen.mcp.ui.helpers.cardscan;

import android.util.Log;
import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.Closeable;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.ui.dialogs.menu.MenuBottomSheetDialogFragment;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.nfc.model.Card;

public final class CardsScanHelper implements Closeable, CardScan {

    private static final String TAG = CardsScanHelper.class.getSimpleName();

    private AppCompatActivity activity;
    private MenuBottomSheetDialogFragment dialog;
    private boolean isActivityVisible = false;


    public CardsScanHelper(AppCompatActivity activity) {
        checkItsUIThread();
        this.activity = activity;
    }

    public void activityIsVisible() {
        checkItsUIThread();
        isActivityVisible = true;
    }

    /**
     * Dismisses any held dialog before marking the activity hidden.
     */
    public void activityIsNotVisible() {
        checkItsUIThread();
        closeExistingDialog();
        isActivityVisible = false;
    }

    private boolean isActivityVisible() {
        return isActivityVisible;
    }

    /**
     * Reports only whether the device has an NFC adapter at all; isNfcEnabled also requires that
     * adapter to be switched on.
     */
    public static boolean isNfcAvailable(Activity activity) {
        NfcAdapter defaultNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        return defaultNfcAdapter != null;
    }

    public static boolean isNfcEnabled(Activity activity) {
        NfcAdapter defaultNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        return defaultNfcAdapter != null && defaultNfcAdapter.isEnabled();
    }

    @Override
    public void startCardIoScan() {
        startCardIOActivity();
    }

    @Override
    public void startNfcScan() {
        ScanNfcActivity.startScanCardForResult(activity);
    }

    /**
     * Expiry, CVV and postal code are all optional, so card.io can return after reading only the
     * number.
     */
    private void startCardIOActivity() {
        Intent scanIntent = new Intent(activity, CardIOActivity.class);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);

        activity.startActivityForResult(scanIntent, SCAN_CARD_REQUEST_CODE);
    }

    @Override
    public Card processOnActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Card result = null;

        // The card.io case is matched first because ScanNfcActivity uses the same request code. A
        // card.io result carries RESULT_CARD_INFO; any other result code under this request code
        // falls through to the NFC branch. The expiry date may be null when the scan did not read
        // it.
        if (resultCode == CardIOActivity.RESULT_CARD_INFO && requestCode == SCAN_CARD_REQUEST_CODE) {
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                final CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                final String scannedCardNumber = scanResult.cardNumber;
                final String scannedExpiryDate = CardUtils.getExpiryDateFromScanResults(scanResult);

                result = new Card();
                result.setNumber(scannedCardNumber);
                result.setExpirationDate(scannedExpiryDate);
            }
            else {
                Logger.log(Log.DEBUG, TAG, "Scan card was canceled");
            }
        }
        else if (ScanNfcActivity.isNfcScanRequestCode(requestCode)) {

            // A cancelled or failed NFC scan returns null here and skips the pushOption call.
            // Every other path reaches that call, including results for unrelated request codes.
            if (resultCode != Activity.RESULT_OK) {
                return null;
            }

            result = ScanNfcActivity.getCard(data);
        }

        DependencyGraphContainer.graph().getGTMManager().pushOption();

        return result;
    }

    @Override
    public void close() {
        checkItsUIThread();

        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }

        activity = null;
    }

    /**
     * Throws IllegalThreadStateException when called from any thread other than the main looper's.
     */
    private void checkItsUIThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalThreadStateException("CardsScanerHelper must be used from UI thread");
        }
    }

    /**
     * AUDIO and any other value fall through without starting a scan.
     */
    public void onMenuItemSelected(ScannerType type) {
        checkItsUIThread();
        switch (type) {
            case NFC:
                startNfcScan();
                break;
            case CARD_IO:
                startCardIoScan();
                break;
            default:
                break;
        }
    }

    private void closeExistingDialog() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }


    /**
     * Type of available card scanners
     */
    public enum ScannerType {
        NFC,
        CARD_IO,
        AUDIO
    }
}
