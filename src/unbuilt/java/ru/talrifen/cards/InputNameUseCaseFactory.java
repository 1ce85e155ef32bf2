package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.document.modification.InputNameUseCaseImpl;

/**
 * Builds a new InputNameUseCaseImpl on each get() call, reading a fresh value from every provider.
 */
public final class InputNameUseCaseFactory implements Factory {

	public final Provider3<ConfigRepository> documentProvider;
	public final Provider3<Scheduler> nameValidatorProvider;
	public final Provider3<Scheduler> nameFormatterProvider;

	public InputNameUseCaseFactory(Provider3<ConfigRepository> documentProvider, Provider3<Scheduler> nameValidatorProvider, Provider3<Scheduler> nameFormatterProvider) {
		this.documentProvider = documentProvider;
		this.nameValidatorProvider = nameValidatorProvider;
		this.nameFormatterProvider = nameFormatterProvider;
	}

	public static InputNameUseCaseFactory create(Provider3<ConfigRepository> documentProvider, Provider3<Scheduler> nameValidatorProvider, Provider3<Scheduler> nameFormatterProvider) {
		return new InputNameUseCaseFactory(documentProvider, nameValidatorProvider, nameFormatterProvider);
	}

	@Override
	public Object get() {
		ConfigRepository document = documentProvider.get();
		Scheduler nameValidator = nameValidatorProvider.get();
		// The arguments must stay in constructor order, config repository first and then the two
		// schedulers, since both schedulers have the same type and a swap would still compile.
		return new InputNameUseCaseImpl(document, nameValidator, nameFormatterProvider.get());
	}

}
