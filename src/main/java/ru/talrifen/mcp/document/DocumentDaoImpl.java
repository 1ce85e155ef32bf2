/*
 * Stores Document rows through the ORMLite DAO obtained from TimeLimitedCacheService and
 * implements DocumentDao on top of it. Rows without a database id are matched by document number
 * plus document type, so callers can update a document or avoid inserting it twice without knowing
 * its id.
 */
package ru.talrifen.mcp.document;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.repository.cache.TimeLimitedCacheService;
import ru.talrifen.cards.Logger;

public class DocumentDaoImpl extends TimeLimitedCacheService<Document> implements DocumentDao {

    private static final String KEY_DOCUMENT_NUMBER = "document";
    private static final String KEY_DOCUMENT_TYPE = "documentType";

    public DocumentDaoImpl() {
        super(Document.class);
    }

    @Override
    @NonNull
    public List<Document> getDocuments(@Nullable Map<String, Object> fieldValues) {
        List<Document> result;
        // A null or empty map means no filter, so every stored row is returned, including rows
        // flagged as deleted locally.
        if (fieldValues != null && fieldValues.size() != 0) {
            result = getDao().queryForFieldValues(fieldValues);
        } else {
            result = getDao().queryForAll();
        }
        return result;
    }

    @Override
    public boolean addDocument(@NonNull Document addedDocument) {
        boolean result;
        // An id of 0 means the row was never stored, so it is created directly; any other id first
        // checks for a row with the same number and type.
        if (addedDocument.getId() == 0) {
            result = getDao().createIfNotExists(addedDocument) != null;
        } else {
            // Returns false, with nothing written, when a row with the same number and type
            // exists. If the number is empty or the type is null, getDocument returns null and the
            // row is created.
            result = getDocument(addedDocument) == null ? getDao().createIfNotExists(addedDocument) != null : false;
        }
        return result;
    }


    @Override
    public boolean updateDocument(@NonNull Document updatedDocument) {
        boolean result;
        // A positive id updates by id; ORMLite returns the number of changed rows, so 0 means no
        // row had that id.
        if (updatedDocument.getId() > 0) {
            result = getDao().update(updatedDocument) > 0;
        } else {
            Document updated = getDocument(updatedDocument);
            if (updated != null) {
                // Copies the stored id into the caller's object before updating, so the caller's
                // Document keeps that id after the call.
                updatedDocument.setId(updated.getId());
                result = getDao().update(updatedDocument) > 0;
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean removeDocument(@NonNull Document removedDocument) {
        // ORMLite deletes by the object's id, so a document with id 0 matches no row and the
        // method returns false.
        return getDao().delete(removedDocument) > 0;
    }

    @Override
    protected long getCacheLifetime() {
        // Five days, returned in milliseconds (432,000,000).
        return TimeUnit.DAYS.toMillis(5);
    }

    @Override
    protected String getDefaultCacheKey() {
        return getClass().getName();
    }


    @Nullable
    private Document getDocument(@NonNull Document document) {
        String number = document.getDocument();
        Integer documentType = document.getDocumentType();

        Document result;

        // Without both number and type there is no key to match on, so no lookup is made.
        if (TextUtils.isEmpty(number) ||
                documentType == null) {
            result = null;
        } else {
            try {
                QueryBuilder<Document, Long> qb = getDao().queryBuilder();
                // Column names come from KEY_DOCUMENT_NUMBER and KEY_DOCUMENT_TYPE; queryForFirst
                // returns only the first of any duplicates.
                qb.setWhere(qb.where().eq(KEY_DOCUMENT_NUMBER, number).
                        and().eq(KEY_DOCUMENT_TYPE, documentType));
                result = qb.queryForFirst();
            } catch (Exception e) {
                // Query errors are logged and reported as "not found", which makes addDocument
                // create the row.
                Logger.e(getClass().getName(), e.getMessage(), e);
                result = null;
            }

        }
        return result;
    }
}
