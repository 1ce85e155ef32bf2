/*
 * Analytics event named receiptSent that has no entries beyond its eventName key.
 */
package ru.talrifen.mcp.analitics.event;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_RECEIPT_SENT;

public class ReceiptSentEvent extends Event {

    public ReceiptSentEvent() {
        super(EVENT_NAME_RECEIPT_SENT);
    }
}
