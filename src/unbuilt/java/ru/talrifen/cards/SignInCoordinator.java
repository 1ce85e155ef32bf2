/*
 * Once the client connects, the coordinator registers itself for results. Each result is posted to
 * the handler and checked in two stages, first the overall connection result and then the
 * resolved-account result. Success or failure is then reported, and the client is disconnected.
 * signInClient and signInCallbacks are public fields the constructor leaves unset, and the
 * callbacks dereference them without null checks, so both must be assigned first.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * Drives a sign-in client and reports the sign-in result, together with the resolved account
 * and the requested scopes, to the sign-in callbacks.
 */
public final class SignInCoordinator extends AbstractSignInHandler
        implements ApiClient.ConnectionCallbacks, ApiClient.ConnectionFailedListener {

  public SignInClient signInClient;
  public final Handler handler;
  public SignInCallbackHandler signInCallbacks;
  public final Context context;
  public Set<Scope> scopes;
  public ClientSettings clientSettings;
  public final Api.AbstractClientBuilder<? extends SignInClient, SignInOptions> clientBuilder;

  public static Api.AbstractClientBuilder<? extends SignInClient, SignInOptions> defaultClientBuilder =
          SignInClients.CLIENT_BUILDER;

  public SignInCoordinator(
          Context context,
          Handler handler,
          ClientSettings clientSettings,
          Api.AbstractClientBuilder<? extends SignInClient, SignInOptions> clientBuilder) {
    this.context = context;
    this.handler = handler;
    // Runs before scopes are read from clientSettings, so a null argument fails here with this
    // message rather than at that dereference.
    Preconditions.checkNotNull((Object) clientSettings, (Object) "ClientSettings must not be null");
    this.clientSettings = clientSettings;
    this.scopes = clientSettings.scopes;
    this.clientBuilder = clientBuilder;
  }

  @Override
  public void onConnected(Bundle connectionHint) {
    ((SignInRequestClient) signInClient).registerCallbacks((SignInResultCallbacks) this);
  }

  @Override
  public void onConnectionSuspended(int cause) {
    ((BaseClient) signInClient).disconnect();
  }

  @Override
  public void onConnectionFailed(ConnectionResult result) {
    ((ApiManager.ConnectionHandler) signInCallbacks).onSignInFailure(result);
  }


  @Override
  public void onSignInResult(final SignInResponse response) {
    // handler.post queues the work and returns at once, so the response is handled later on the
    // handler's thread instead of inside this call.
    handler.post(new SignInDispatchTask(this, response));
  }

  // Entry point for the posted task; forwards the response to handleSignInResponse.
  public static void dispatchSignInResponse(SignInCoordinator coordinator, SignInResponse response) {
    coordinator.handleSignInResponse(response);
  }


  /**
   * There are three outcomes. An overall failure reports that result. Overall success with an
   * account failure logs, reports the account result and returns early. When both succeed, the
   * account is reported with the scopes captured at construction. Every path disconnects the
   * client once, after its report.
   */
  public void handleSignInResponse(SignInResponse response) {
    ConnectionResult result = response.connectionResult;
    if (result.isSuccess()) {
      ResolveAccountResponse accountResponse = response.resolveAccountResponse;
      ConnectionResult authorizedAccountResult = accountResponse.connectionResult;
      if (!authorizedAccountResult.isSuccess()) {
        String errorMessage = String.valueOf(authorizedAccountResult);
        Log.wtf(
            "SignInCoordinator",
            "Sign-in succeeded with resolve account failure: " + errorMessage,
            new Exception());

        ((ApiManager.ConnectionHandler) signInCallbacks).onSignInFailure(authorizedAccountResult);
        ((BaseClient) signInClient).disconnect();
        // The return keeps the success report from running. Because it also skips the disconnect
        // at the end, the client is disconnected just before it.
        return;
      }

      ResolvedAccount account = accountResponse.getAccountAccessor();
      ((ApiManager.ConnectionHandler) signInCallbacks).onSignInSuccess(account, scopes);
    } else {
      ((ApiManager.ConnectionHandler) signInCallbacks).onSignInFailure(result);
    }
    ((BaseClient) signInClient).disconnect();
  }

}
