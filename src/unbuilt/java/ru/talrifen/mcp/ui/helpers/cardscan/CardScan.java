/*
 * Contract for starting camera or NFC card scans and turning their activity result, sent under one
 * shared request code, into a Card.
 */
package ru.talrifen.mcp.ui.helpers.cardscan;

import android.content.Intent;

import ru.tinkoff.core.nfc.model.Card;

public interface CardScan {

    int SCAN_CARD_REQUEST_CODE = 177;

    void startCardIoScan();

    void startNfcScan();

    Card processOnActivityResult(int requestCode, int resultCode, Intent data);
}
