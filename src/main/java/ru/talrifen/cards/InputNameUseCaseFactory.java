/*
 * Builds InputNameUseCaseImpl objects as a Dagger factory. It keeps three providers, and on each
 * get() it pulls one value from each provider and passes them to the constructor in field order.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.document.modification.InputNameUseCaseImpl;
import io.reactivex.Scheduler;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class InputNameUseCaseFactory implements Factory {

	public final Provider<ConfigRepository> documentProvider;
	public final Provider<Scheduler> nameValidatorProvider;
	public final Provider<Scheduler> nameFormatterProvider;

	public InputNameUseCaseFactory(Provider<ConfigRepository> documentProvider, Provider<Scheduler> nameValidatorProvider, Provider<Scheduler> nameFormatterProvider) {
		this.documentProvider = documentProvider;
		this.nameValidatorProvider = nameValidatorProvider;
		this.nameFormatterProvider = nameFormatterProvider;
	}

	/**
	 * Equivalent to calling the constructor: it only stores the providers and asks none of them
	 * for a value.
	 */
	public static InputNameUseCaseFactory create(Provider<ConfigRepository> documentProvider, Provider<Scheduler> nameValidatorProvider, Provider<Scheduler> nameFormatterProvider) {
		return new InputNameUseCaseFactory(documentProvider, nameValidatorProvider, nameFormatterProvider);
	}

	/**
	 * Each call queries every provider again and constructs a new use case. The arguments are
	 * evaluated in order: documentProvider, nameValidatorProvider, then nameFormatterProvider.
	 */
	@Override
	public Object get() {
		ConfigRepository document = documentProvider.get();
		Scheduler nameValidator = nameValidatorProvider.get();
		return new InputNameUseCaseImpl(document, nameValidator, nameFormatterProvider.get());
	}

}
