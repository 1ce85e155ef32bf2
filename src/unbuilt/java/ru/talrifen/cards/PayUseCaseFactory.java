/*
 * Supplies PayUseCaseImpl instances through Dagger's Factory interface from nineteen injected
 * providers. The constructor or the static create method records the providers in final fields,
 * and get() later resolves them and passes their results positionally to the PayUseCaseImpl
 * constructor. The factory keeps no state beyond those references and caches nothing, so any
 * sharing between built objects comes only from what the providers themselves return. Because
 * Factory is used as a raw type, get() returns Object and callers must cast.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl;
import io.reactivex.Scheduler;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Each get() builds a new PayUseCaseImpl and calls every provider's get() once for it.
 */
public final class PayUseCaseFactory implements Factory {
  /**
   * The numbering follows the PayUseCaseImpl constructor's parameter order. dependency18 and
   * dependency19 are both Scheduler, so swapping them still compiles but passes the wrong one.
   */
  public final Provider<CardInfoRepository> dependency1;
  /**
   * The provider fields are public and final, so code outside can read them but they are fixed
   * once the constructor returns, and every get() reads the same nineteen references.
   */
  public final Provider<FineListHeader> dependency2;
  public final Provider<CardRepository> dependency3;
  public final Provider<CardStorage> dependency4;
  public final Provider<StatefulView> dependency5;
  public final Provider<FineService> dependency6;
  public final Provider<PaymentParams> dependency7;
  public final Provider<StatefulSecurityUseCase> dependency8;
  public final Provider<AnalyticRepository> dependency9;
  public final Provider<FineRepository> dependency10;
  public final Provider<PreferencesRepository> dependency11;
  public final Provider<Callback> dependency12;
  public final Provider<CardService> dependency13;
  public final Provider<ConfirmableAction> dependency14;
  public final Provider<StatefulReceiptUseCase> dependency15;
  public final Provider<FinePaymentMapper> dependency16;
  public final Provider<ErrorReporter> dependency17;
  /**
   * Passed as the eighteenth constructor argument, directly before dependency19, so the field
   * order alone decides which Scheduler lands in which PayUseCaseImpl parameter.
   */
  public final Provider<Scheduler> dependency18;
  public final Provider<Scheduler> dependency19;

  /**
   * Only stores the providers, and nothing is resolved until get().
   */
  public PayUseCaseFactory(
      Provider<CardInfoRepository> dependency1,
      Provider<FineListHeader> dependency2,
      Provider<CardRepository> dependency3,
      Provider<CardStorage> dependency4,
      Provider<StatefulView> dependency5,
      Provider<FineService> dependency6,
      Provider<PaymentParams> dependency7,
      Provider<StatefulSecurityUseCase> dependency8,
      Provider<AnalyticRepository> dependency9,
      Provider<FineRepository> dependency10,
      Provider<PreferencesRepository> dependency11,
      Provider<Callback> dependency12,
      Provider<CardService> dependency13,
      Provider<ConfirmableAction> dependency14,
      Provider<StatefulReceiptUseCase> dependency15,
      Provider<FinePaymentMapper> dependency16,
      Provider<ErrorReporter> dependency17,
      Provider<Scheduler> dependency18,
      Provider<Scheduler> dependency19) {
    // No argument is null-checked, so a null provider is accepted here and only fails with a
    // NullPointerException when get() reaches it; with a null dependency5, for example, providers
    // 1 to 4 still run first.
    this.dependency1 = dependency1;
    this.dependency2 = dependency2;
    this.dependency3 = dependency3;
    this.dependency4 = dependency4;
    this.dependency5 = dependency5;
    this.dependency6 = dependency6;
    this.dependency7 = dependency7;
    this.dependency8 = dependency8;
    this.dependency9 = dependency9;
    this.dependency10 = dependency10;
    this.dependency11 = dependency11;
    this.dependency12 = dependency12;
    this.dependency13 = dependency13;
    this.dependency14 = dependency14;
    this.dependency15 = dependency15;
    this.dependency16 = dependency16;
    this.dependency17 = dependency17;
    this.dependency18 = dependency18;
    this.dependency19 = dependency19;
  }

  /**
   * Same as the constructor, with the arguments in the same order.
   */
  public static PayUseCaseFactory create(
      Provider<CardInfoRepository> dependency1,
      Provider<FineListHeader> dependency2,
      Provider<CardRepository> dependency3,
      Provider<CardStorage> dependency4,
      Provider<StatefulView> dependency5,
      Provider<FineService> dependency6,
      Provider<PaymentParams> dependency7,
      Provider<StatefulSecurityUseCase> dependency8,
      Provider<AnalyticRepository> dependency9,
      Provider<FineRepository> dependency10,
      Provider<PreferencesRepository> dependency11,
      Provider<Callback> dependency12,
      Provider<CardService> dependency13,
      Provider<ConfirmableAction> dependency14,
      Provider<StatefulReceiptUseCase> dependency15,
      Provider<FinePaymentMapper> dependency16,
      Provider<ErrorReporter> dependency17,
      Provider<Scheduler> dependency18,
      Provider<Scheduler> dependency19) {
    // Builds a fresh factory on every call, so two calls with the same providers give two distinct
    // factories that draw on the same sources.
    return new PayUseCaseFactory(dependency1, dependency2, dependency3, dependency4, dependency5, dependency6, dependency7, dependency8, dependency9, dependency10, dependency11, dependency12, dependency13, dependency14, dependency15, dependency16, dependency17, dependency18, dependency19);
  }

  /**
   * Because Factory is raw here, this override returns Object, so callers get no PayUseCaseImpl
   * type and must cast the result themselves.
   */
  @Override
  public Object get() {
    // Arguments are positional and evaluated left to right, so providers resolve from 1 to 19. If
    // one throws, none after it is called.
    return new PayUseCaseImpl(
        dependency1.get(),
        dependency2.get(),
        dependency3.get(),
        dependency4.get(),
        dependency5.get(),
        dependency6.get(),
        dependency7.get(),
        dependency8.get(),
        dependency9.get(),
        dependency10.get(),
        dependency11.get(),
        dependency12.get(),
        dependency13.get(),
        dependency14.get(),
        dependency15.get(),
        dependency16.get(),
        dependency17.get(),
        dependency18.get(),
        dependency19.get());
  }
}
