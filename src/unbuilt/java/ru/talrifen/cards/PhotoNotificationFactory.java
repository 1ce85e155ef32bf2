/*
 * Supplies PhotoNotificationHandler objects through Dagger's Factory interface. The constructor
 * stores five providers, and get() resolves them and passes the results straight to the handler's
 * constructor. Nothing is cached between calls.
 */
package ru.talrifen.cards;

import android.content.Context;

import ru.tinkoff.mcp.fine.photo.PhotoNotificationDismissHandler;
import javax.inject.Provider;
import dagger.internal.Factory;
import android.app.NotificationManager;

/**
 * Every get() builds a new handler and pulls each dependency from its provider at that moment.
 */
public final class PhotoNotificationFactory implements Factory {
  public final Provider<Context> contextProvider;

  public final Provider<Matcher2> settingsProvider;

  public final Provider<NotificationProvider> repositoryProvider;

  public final Provider<PhotoNotificationDismissHandler> dismissHandlerProvider;

  public final Provider<NotificationManager> managerProvider;

  /**
   * Providers are stored as given without null checks, so a null provider fails only when get()
   * runs.
   */
  public PhotoNotificationFactory(final Provider<Context> contextProvider,
      final Provider<Matcher2> settingsProvider,
      final Provider<NotificationProvider> repositoryProvider,
      final Provider<PhotoNotificationDismissHandler> dismissHandlerProvider,
      final Provider<NotificationManager> managerProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
    this.dismissHandlerProvider = dismissHandlerProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public Object get() {
    // The argument order must match the PhotoNotificationHandler constructor. Java evaluates
    // arguments left to right, so if one provider throws, the providers after it are never queried
    // and no handler is built.
    return new PhotoNotificationHandler(contextProvider.get(), settingsProvider.get(), repositoryProvider.get(), dismissHandlerProvider.get(), managerProvider.get());
  }
}
