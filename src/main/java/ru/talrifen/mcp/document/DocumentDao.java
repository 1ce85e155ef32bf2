package ru.talrifen.mcp.document;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.model.Document;

/**
 * Persistence contract for documents; every mutator reports success as a boolean instead of
 * throwing.
 */
public interface DocumentDao {

    /**
     * Vratit spisok dokumentov
     *
     * @param fieldValues Znacheniya dlya vibirki v bazie
     * @return Dokumenti
     */
    @NonNull
    List<Document> getDocuments(@Nullable Map<String, Object> fieldValues);

    /**
     * Soxranit dokument v baze dannix
     *
     * @param addedDocument Dokument
     * @return Dobavlen li dokument?
     */
    boolean addDocument(@NonNull Document addedDocument);

    /**
     * Obnovit dokument v baze dannix
     *
     * @param updatedDocument Dokument
     * @return Obnovlen li dokument?
     */
    boolean updateDocument(@NonNull Document updatedDocument);

    /**
     * Udalit dokument v baze dannix
     *
     * @param removedDocument Dokument
     * @return Udalen li dokument?
     */
    boolean removeDocument(@NonNull Document removedDocument);

}
