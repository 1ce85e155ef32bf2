package ru.talrifen.cards;

public final class InnValidationPresenterFactory implements Factory {
    public final Provider3<ConfigRepository> firstProvider;
    public final Provider3<Scheduler> secondProvider;
    public final Provider3<Scheduler> thirdProvider;

    public InnValidationPresenterFactory(Provider3<ConfigRepository> provider3, Provider3<Scheduler> provider32, Provider3<Scheduler> provider33) {
        this.firstProvider = provider3;
        this.secondProvider = provider32;
        this.thirdProvider = provider33;
    }

    @Override
    public Object get() {
        // Argument order matters: the two Scheduler providers share a type, so swapping them
        // compiles but passes the schedulers the wrong way round.
        return new InnValidationPresenter(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
