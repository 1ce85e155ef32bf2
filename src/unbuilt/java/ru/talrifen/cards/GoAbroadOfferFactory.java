package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.inn.GoAbroadOfferUseCaseImpl;

public final class GoAbroadOfferFactory
  implements Factory
{
  public final Provider3<PreferencesRepository> offerProvider;
  public final Provider3<Scheduler> accountProvider;
  public final Provider3<Scheduler> userProvider;
  
  public GoAbroadOfferFactory(Provider3<PreferencesRepository> paramProvider3, Provider3<Scheduler> paramProvider31, Provider3<Scheduler> paramProvider32)
  {
    this.offerProvider = paramProvider3;
    // The second and third arguments go to userProvider and accountProvider, and get passes them
    // on in that order.
    this.userProvider = paramProvider31;
    this.accountProvider = paramProvider32;
  }
  
  @Override
  public Object get()
  {
    return new GoAbroadOfferUseCaseImpl(this.offerProvider.get(), this.userProvider.get(), this.accountProvider.get());
  }
}
