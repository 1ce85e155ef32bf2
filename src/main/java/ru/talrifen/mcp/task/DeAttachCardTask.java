/*
 * Detaches a card on the server, refreshes the account list, and only in onResult removes the card
 * from the local CardsManagerImpl cache.
 */
package ru.talrifen.mcp.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.talrifen.mcp.card.CardsManagerImpl;
import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.services.CardsService;

public class DeAttachCardTask extends BaseAsyncTask<Void, Void, Void> {

    @NonNull
    private final CardsService cardsService;

    @NonNull
    private String cardId;

    public DeAttachCardTask(@NonNull FragmentActivity activity,
                            @NonNull String cardId,
                            @Nullable TaskResultListener listener) {

        // Unlike the other card task, this passes false as the second base-class argument.
        super(activity, false, listener);
        this.cardsService = new CardsService();
        this.cardId = cardId;
    }

    @Override
    public Void performInBackground(Void... params) throws Exception {
        cardsService.detachCard(cardId);
        // Runs only if the detach call did not throw; its return value is not used.
        cardsService.getAccounts();
        return null;
    }

    @Override
    public void onResult(Void aVoid) {
        super.onResult(aVoid);
        // The local cache changes only here, after the background steps, so a failed detach leaves
        // the local card in place.
        CardsManagerImpl.getInstance().deleteCard(cardId);
    }
}
