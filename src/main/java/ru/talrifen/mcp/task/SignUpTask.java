/*
 * Background task that signs up a login of a given type through the shared security manager, then
 * requests the account list so accounts are loaded straight after sign-up.
 */
package ru.talrifen.mcp.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.google.common.base.Preconditions;

import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.SecurityManager;
import ru.talrifen.mcp.network.SecurityManager.LoginType;
import ru.talrifen.mcp.services.CardsService;
import ru.talrifen.cards.Logger;

public class SignUpTask extends BaseAsyncTask<Void, Void, Void>
{
    @NonNull
    private final String login;
    @NonNull
    private final LoginType loginType;

    @NonNull
    private final SecurityManager securityManager = DependencyGraphContainer.graph().getSecurityManager();

    public SignUpTask(@NonNull FragmentActivity context, @NonNull String login, @NonNull LoginType loginType,
                      @Nullable TaskResultListener signUpTaskListener)
    {
        super(context, true, signUpTaskListener);
        // Rejects a null or empty login at construction time, before any background work is
        // started.
        Preconditions.checkArgument(!TextUtils.isEmpty(login));
        Preconditions.checkNotNull(loginType);

        this.login = login;
        this.loginType = loginType;
    }

    @Override
    public Void performInBackground(Void... voids) throws Exception
    {
        // An exception from sign-up leaves performInBackground, so the account request below is
        // then skipped.
        securityManager.signUp(login, loginType);
        try
        {
            new CardsService().getAccounts();
        }
        catch (Exception ex)
        {
            // Account loading errors are only logged, so sign-up still completes normally when
            // accounts cannot be fetched.
            Logger.e(this.getClass().getName(), ex.getMessage(), ex);
        }
        return null;
    }
}
