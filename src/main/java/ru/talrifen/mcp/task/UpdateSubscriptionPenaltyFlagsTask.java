/*
 * Background task that hands an optional login, login type and email, SMS and push penalty flags
 * to the subscriptions manager. A nested builder gathers the same seven values setter by setter
 * and passes them to the constructor.
 */
package ru.talrifen.mcp.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.SecurityManager.LoginType;
import ru.talrifen.mcp.subscription.SubscriptionsManager;

public class UpdateSubscriptionPenaltyFlagsTask extends BaseAsyncTask<String, Void, Void>
{
    /**
     * Boxed Booleans allow null besides true and false, and every value is forwarded unchanged to
     * the manager.
     */
    @Nullable private final Boolean email;
    @Nullable private final Boolean  sms;
    @Nullable private final Boolean  push;

    @Nullable
    private final LoginType loginType;
    @Nullable
    private final String    login;

    /**
     * Taken from the dependency graph when the task is created, not passed through the
     * constructor.
     */
    @NonNull private SubscriptionsManager subscriptionsService = DependencyGraphContainer.graph().getSubscriptionsManager();

    /**
     * No argument is checked, so nulls are stored and later reach the manager as they are.
     */
    public UpdateSubscriptionPenaltyFlagsTask(@Nullable FragmentActivity activity, @Nullable TaskResultListener resultListener,
                                              @Nullable LoginType loginType, @Nullable String login,
                                              @Nullable Boolean email, @Nullable Boolean sms, @Nullable Boolean push)
    {
        super(activity, true, resultListener);
        this.email = email;
        this.sms = sms;
        this.push = push;
        this.loginType = loginType;
        this.login = login;
    }

    @Override
    public Void performInBackground(String... args) throws Exception
    {
        // The varargs given to the task are ignored; only the values captured at construction are
        // sent.
        subscriptionsService.updateSubscriptionPenaltyFlag(loginType, login, email, sms, push);
        return null;
    }

    /**
     * Every field starts as null, so a setter that is never called leaves that value null in the
     * built task.
     */
    public static class Builder
    {
        @Nullable
		private Boolean                          email;
        @Nullable
		private Boolean                          sms;
        @Nullable
		private Boolean                          push;
        @Nullable
		private String                           login;
        @Nullable
		private LoginType                        loginType;
        @Nullable
		private FragmentActivity                 activity;
        @Nullable
		private TaskResultListener               listener;

        @NonNull
		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder setLoginType(@Nullable LoginType loginType) {
			this.loginType = loginType;
			return this;
		}

		public Builder setLogin(@Nullable String login) {
			this.login = login;
			return this;
		}

		public Builder setEmail(@Nullable Boolean email) {
			this.email = email;
			return this;
		}

		public Builder setSms(@Nullable Boolean sms) {
			this.sms = sms;
			return this;
		}

		public Builder setPush(@Nullable Boolean push) {
			this.push = push;
			return this;
		}


        public Builder setActivity(@Nullable FragmentActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setListener(@Nullable TaskResultListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
		public UpdateSubscriptionPenaltyFlagsTask build() {
			return new UpdateSubscriptionPenaltyFlagsTask(activity, listener, loginType, login, email, sms, push);
		}

	}
}
