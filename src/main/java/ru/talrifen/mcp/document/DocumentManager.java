package ru.talrifen.mcp.document;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import ru.talrifen.mcp.document.exceptions.DocumentException;
import ru.talrifen.mcp.document.predicate.DocumentPredicate;
import ru.talrifen.mcp.model.Document;

/**
 * Entry point for documents: local storage, server subscriptions, sync and change notifications.
 */
public interface DocumentManager {

    /**
     * Vernut spisok dokumentov
     *
     * @param documentPredicates Usloviya otbora
     * @return Spisok dokumentov
     */
    @NonNull
    List<Document> getDocuments(@Nullable DocumentPredicate... documentPredicates);

    /**
     * Dobavit dokument
     *
     * @param addedDocument Novii dokument
     * @throws Exception Obshie oshibki
     */
    @WorkerThread
    void addDocument(@NonNull Document addedDocument) throws Exception;

    /**
     * Dobavit dokument
     *
     * @param newDocuments Novie dokumenti
     * @throws Exception Obshie oshibki
     */
    @WorkerThread
    void addDocuments(@NonNull List<Document> newDocuments) throws Exception;

    /**
     * Updatenut dokument
     *
     * @param updatedDocument Novii dokument
     * @throws Exception Obshie oshibki
     */
    @WorkerThread
    void updateDocument(@NonNull Document updatedDocument) throws Exception;

    /**
     * Udalit dokument
     *
     * @param removedDocument Dokument dlia udaleniya
     * @throws Exception Obshie oshibki
     */
    @WorkerThread
    void deleteDocument(@NonNull Document removedDocument) throws Exception;

    /**
     * Dobavlenie slushatelya dlia sobitii s dokumentami
     *
     * @param documentManagerListener slushatel
     */
    void addDocumentManagerListener(@NonNull DocumentManagerListener documentManagerListener);

    /**
     * Udalenie slushatelya dlia sobitii s dokumentami
     *
     * @param documentManagerListener slushatel
     */
    void removeDocumentManagerListener(@NonNull DocumentManagerListener documentManagerListener);

    /**
     * Ochistit keshirovannie dokumenti
     */
    void clearCache();

    /**
     * Obnovit keshirovannie dokumenti
     */
    void updateCache();

    /**
     * Sinxronizirovat lokalnie dokumenti s serverom
     */
    @WorkerThread
    boolean syncLocalDocumentsWithServerIfNeed();

    /**
     * Zapustit servis sinxronizacii dokumentov
     */
    void startSyncService();

    /**
     * Idet li seychas sinxronizacia s serverom?
     *
     * @return  Idet li seychas sinxronizacia s serverom?
     */
    boolean isSyncProcessRunning();

    /**
     * Standartnije obrabotchiki oshibok dobavleniya dokuments
     *
     * @param activity Activity dlia otrisovki dialogov
     * @param exception Oshibka
     */
    @UiThread
    void standardHandlingAddDocumentError(@NonNull FragmentActivity activity, @NonNull DocumentException exception);

    /**
     * Pereklyuchit vidimost dokumenta
     *
     * @param document Dokument
     */
    void toggleDocument(Document document);

    /**
     * Ochistit v baze svyazi podpiska<->dokument
     */
    @WorkerThread
    void clearSubscriptionsOnDocuments();

}
