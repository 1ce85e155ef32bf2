/*
 * Builds the addDoc analytics event and stores under productName the value that GTMUtils derives
 * from the given document.
 */
package ru.talrifen.mcp.analitics.event;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.analitics.gtm.GTMUtils;
import ru.talrifen.mcp.model.Document;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_ADD_DOC;

public class AddDocEvent extends Event {

    public AddDocEvent(@NonNull final Document document) {
        super(EVENT_NAME_ADD_DOC);

        final String productName = GTMUtils.getProductName(document);

        pushData(getPair("productName", productName));
    }
}
