package ru.talrifen.cards;

import android.content.Context;

import ru.tinkoff.mcp.fine.photo.PhotoNotificationDismissHandler;

/**
 * Every get() builds a new handler and pulls each dependency from its provider at that moment.
 */
public final class PhotoNotificationFactory implements Factory {
  public final Provider3<Context> contextProvider;

  public final Provider3<Matcher2> settingsProvider;

  public final Provider3<NotificationProvider> repositoryProvider;

  public final Provider3<PhotoNotificationDismissHandler> dismissHandlerProvider;

  public final Provider3<NotificationManager> managerProvider;

  public PhotoNotificationFactory(final Provider3<Context> contextProvider,
      final Provider3<Matcher2> settingsProvider,
      final Provider3<NotificationProvider> repositoryProvider,
      final Provider3<PhotoNotificationDismissHandler> dismissHandlerProvider,
      final Provider3<NotificationManager> managerProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
    this.dismissHandlerProvider = dismissHandlerProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public Object get() {
    return new PhotoNotificationHandler(contextProvider.get(), settingsProvider.get(), repositoryProvider.get(), dismissHandlerProvider.get(), managerProvider.get());
  }
}
