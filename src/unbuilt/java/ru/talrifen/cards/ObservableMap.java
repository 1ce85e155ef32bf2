/*
 * Applies a mapper to each item of a source by subscribing a MapObserver that forwards the mapped
 * items downstream. It also supports queue fusion, in which poll maps items taken directly from
 * the upstream queue.
 */
package ru.talrifen.cards;

import java.io.IOException;

public final class ObservableMap<T, U> extends AbstractFlowable<T, U> {

    public final Mapper<? super T, ? extends U> mapper;

    public ObservableMap(ObservableSource2<T> source, Mapper<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Subject2<? super U> t) {
        ((Observable)source).subscribe(new MapObserver<T, U>(t, mapper));
    }

    public static final class MapObserver<T, U> extends BasicFuseableObserver<T, U> {

        public final Mapper<? super T, ? extends U> mapper;

        public MapObserver(Subject2<? super U> actual, Mapper<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            // Once done is set, later items are ignored.
            if (done) {
                return;
            }

            // a fused upstream only signals availability; values are taken in poll()
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            U v;

            // A mapper exception or a null mapping is handed to fail, and nothing is emitted for
            // that item.
            try {
                v = Preconditions2.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return;
            }
            downstream.onNext(v);
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public U poll() throws IOException {
            // An empty queue gives null, which is returned as is to mean no item is ready; the
            // mapper runs only on real items.
            T t = qd.poll();
            return t != null ? Preconditions2.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
        }
    }
}
