/*
 * Wraps a list of LoadedDocument entries in a single public field that starts out null.
 */
package ru.tinkoff.tisdk.gateway.model.payload;

import java.util.List;

import ru.tinkoff.tisdk.scan.LoadedDocument;

public class LoadedDocumentsPayload {
    public List<LoadedDocument> LoadedDocuments;
}
