package ru.talrifen.cards;

import java.io.IOException;

/**
 * Work done over a tag's connection while NfcTagReader holds it open.
 */
public interface TagCallback<T> extends GenericTagInterface<T> {

    /**
     * Use the connection only during this call; NfcTagReader holds it open just for that time.
     */
    T execute(NfcTagReader.IsoDepConnection connection) throws IOException;
}
