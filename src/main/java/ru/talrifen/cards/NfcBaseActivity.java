/*
 * Base activity for reading a card over NFC. onCreate creates an NfcAutoRecognizer, passing this
 * activity for both arguments, and also sets the activity as its availability callback. When NFC
 * is reported disabled, a dialog offers to open the system NFC settings or to close the activity.
 * A result Bundle is unpacked into card number and expiry strings before it reaches the subclass's
 * two-string onResult, and subclasses supply the dialog text and handle errors.
 */
package ru.talrifen.cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import ru.tinkoff.core.nfc.ImperfectAlgorithmException;
import ru.tinkoff.core.nfc.MalformedDataException;

public abstract class NfcBaseActivity extends Activity implements NfcRecognition.ResultCallback, NfcRecognition.AvailabilityCallback {
    public static final int REQUEST_CODE_SETTINGS = 0;
    public NfcAutoRecognizer nfcAutoRecognizer;

    /**
     * The positive button opens the NFC settings screen for a result, and the negative button
     * finishes the activity, so declining ends the whole NFC flow.
     */
    private void showDialog() {
        new AlertDialog.Builder(this).setTitle(getNfcDisabledDialogTitle()).setMessage(getNfcDisabledDialogMessage()).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // REQUEST_CODE_SETTINGS lets the return from the NFC settings
                // screen be matched in onActivityResult.
                NfcBaseActivity.this.startActivityForResult(new Intent("android.settings.NFC_SETTINGS"), REQUEST_CODE_SETTINGS);
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                NfcBaseActivity.this.finish();
            }
        }).show();
    }

    public abstract String getNfcDisabledDialogMessage();

    public abstract String getNfcDisabledDialogTitle();

    @Override // ru.talrifen.cards.NfcRecognition.ResultCallback
    public abstract void onClarifiedException(ImperfectAlgorithmException imperfectAlgorithmException);

    @Override // ru.talrifen.cards.NfcRecognition.ResultCallback
    public abstract void onClarifiedException(MalformedDataException malformedDataException);

    @Override // ru.talrifen.cards.NfcRecognition.ResultCallback
    public abstract void onException(Exception exc);

    @Override // ru.talrifen.cards.NfcRecognition.AvailabilityCallback
    public void onNfcDisabled() {
        showDialog();
    }

    @Override // ru.talrifen.cards.NfcRecognition.AvailabilityCallback
    public void onNfcNotSupported() {
    }

    public abstract void onResult(String str, String str2);

    @Override
    public void onResult(Bundle bundle) {
        // Bundle.getString returns null for a missing key, so subclasses can receive a null card
        // number or expiry.
        onResult(bundle.getString("card_number"), bundle.getString("expire_date"));
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.nfcAutoRecognizer = new NfcAutoRecognizer(this, this);
        // This assignment routes disabled-NFC reports to onNfcDisabled and its dialog.
        this.nfcAutoRecognizer.availabilityCallback = this;
    }
}
