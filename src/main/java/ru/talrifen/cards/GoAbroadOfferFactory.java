/*
 * Dagger factory whose get builds a new GoAbroadOfferUseCaseImpl on each call from the current
 * values of three providers.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.inn.GoAbroadOfferUseCaseImpl;
import io.reactivex.Scheduler;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class GoAbroadOfferFactory
  implements Factory
{
  public final Provider<PreferencesRepository> offerProvider;
  public final Provider<Scheduler> accountProvider;
  public final Provider<Scheduler> userProvider;
  
  /**
   * Constructor arguments keep their order: the second goes to userProvider and the third to
   * accountProvider, which get passes second and third.
   */
  public GoAbroadOfferFactory(Provider<PreferencesRepository> paramProvider3, Provider<Scheduler> paramProvider31, Provider<Scheduler> paramProvider32)
  {
    this.offerProvider = paramProvider3;
    this.userProvider = paramProvider31;
    this.accountProvider = paramProvider32;
  }
  
  @Override
  public Object get()
  {
    return new GoAbroadOfferUseCaseImpl(this.offerProvider.get(), this.userProvider.get(), this.accountProvider.get());
  }
}
