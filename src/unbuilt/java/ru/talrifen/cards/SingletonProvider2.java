/*
 * Exposes one shared instance whose get goes through a DoubleCheck provider, which caches the
 * first object its supplier yields so later calls return that same object.
 */
package ru.talrifen.cards;

import com.google.android.gms.internal.measurement.InstanceSupplier;

public final class SingletonProvider2 implements Provider2 {
    public static SingletonProvider2 INSTANCE;

    static {
        INSTANCE = new SingletonProvider2();
    }

    public final Provider2<MeasurementRecorder> recorderSupplier;

    public SingletonProvider2() {
        MeasurementInitializer provider = new MeasurementInitializer();
        InstanceSupplier instanceSupplier = new InstanceSupplier<>(provider);
        this.recorderSupplier = DoubleCheck.provider(instanceSupplier);
    }

    /**
     * Always returns true after calling initialize on the object that get returns.
     */
    public static boolean initialize() {
        ((MeasurementInitializer) INSTANCE.get()).initialize();
        return true;
    }

    @Override
    public final Object get() {
        return (MeasurementRecorder) this.recorderSupplier.get();
    }
}
