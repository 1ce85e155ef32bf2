/*
 * Attaches a card on a background thread. It prepares the security session, sends the card
 * details, then requests the account list, in that order. In silent mode exceptions are not passed
 * to the base task's handling; otherwise the base class handles them as usual.
 */
package ru.talrifen.mcp.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.services.CardsService;

/**
 * AttachCardTask
 *
 */
public class AttachCardTask extends BaseAsyncTask<Void, Void, Void> {

    @NonNull
    private CardsService cardsService;

    @NonNull
    private String cardName;
    @NonNull
    private String cardNumber;
    @NonNull
    private String expiryDate;
    @NonNull
    private String cardholder;
    @NonNull
    private String securityCode;

    @NonNull
    private final ru.talrifen.mcp.network.SecurityManager securityManager;

    /**
     * When true, onException suppresses the base exception handling, so the user sees no failure
     * from this task.
     */
    private boolean isSilent = false;

    public AttachCardTask(@NonNull FragmentActivity activity,
                          @NonNull String cardName,
                          @NonNull String cardNumber,
                          @NonNull String expiryDate,
                          @NonNull String cardholder,
                          @NonNull String securityCode,
                          boolean isSilent,
                          @Nullable TaskResultListener listener) {
        super(activity, true, listener);
        this.cardsService = new CardsService();

        this.cardName = cardName;
        this.cardNumber = cardNumber;
        this.expiryDate = expiryDate;
        this.cardholder = cardholder;
        this.securityCode = securityCode;

        // Taken from the shared dependency graph, not from the caller.
        this.securityManager = DependencyGraphContainer.graph().getSecurityManager();
        this.isSilent = isSilent;
    }

    @Override
    public Void performInBackground(Void... params) throws Exception {
        // The session must be ready before the attach call; any exception from these three steps
        // stops the rest.
        securityManager.prepareSession();
        cardsService.attachCard(cardName, cardNumber, expiryDate, cardholder, securityCode);
        // Runs only after a successful attach; its return value is not used here.
        cardsService.getAccounts();
        return null;
    }

    @Override
    public void onException(@NonNull Exception e) {
        // In silent mode the exception is dropped and nothing else is done.
        if (!isSilent) {
            super.onException(e);
        }
    }
}
