/*
 * Clears the user's data on a background thread. When the user was authorized before, it resets
 * the server subscriber and signs out. It then always clears preferences, the public database,
 * delivery channel flags, and the penalty and card caches. Offer events are cleared in onResult on
 * the calling side.
 */
package ru.talrifen.mcp.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.talrifen.mcp.card.CardsManagerImpl;
import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.offers.OffersManager;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.repository.McpAuthPrefs;
import ru.talrifen.mcp.repository.db.helper.McpPublicDbHelper;
import ru.talrifen.mcp.services.DeliveryChannelsManager;

public class ClearDataTask extends BaseAsyncTask<Void, Void, Void>  {

    @NonNull
    private final ru.talrifen.mcp.network.SecurityManager securityManager;

    @NonNull
    private final ApiServer apiServer;

    @NonNull
    private final PenaltiesManager penaltiesManager;

    @NonNull
    private final OffersManager offersManager;

    public ClearDataTask(@NonNull FragmentActivity activity, @Nullable TaskResultListener listener) {
        super(activity, true, listener);
        this.securityManager = DependencyGraphContainer.graph().getSecurityManager();
        this.apiServer = DependencyGraphContainer.graph().getApiServer();
        this.penaltiesManager = DependencyGraphContainer.graph().getPenaltiesManager();
        this.offersManager = DependencyGraphContainer.graph().getOfferManager();
    }

    @Override
    public Void performInBackground(Void... params) throws Exception {
        // The session is prepared first so the server reset below can run; a failure here skips
        // all clearing.
        securityManager.prepareSession();

        // Отписываемся с сервера только для авторизованных пользователей.
        if (securityManager.isAuthorizedBefore()) {
            // resetSubscriber and signOut run only for users who were authorized before, and
            // signOut follows the reset. If either throws, the local clearing below is skipped.
            apiServer.resetSubscriber(true);
            securityManager.signOut();
        }

        // очищаем таблицы
        McpAuthPrefs.clearAllPreferences();
        // Local clearing runs for every user; the order of these five steps does not depend on the
        // server calls.
        McpPublicDbHelper.clearAll();
        DeliveryChannelsManager.singleton().clear();
        penaltiesManager.clearCache();
        CardsManagerImpl.getInstance().clearCache();
        return null;
    }

    @Override
    public void onResult(Void result) {
        super.onResult(result);
        // Runs after the base onResult, not inside the background work.
        offersManager.clearEvents();
    }

}
