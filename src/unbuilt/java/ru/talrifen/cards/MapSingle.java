/*
 * Applies a mapper to the one success value of an upstream Maybe and passes the result down;
 * completion and errors pass through unchanged. subscribeActual wraps the downstream in
 * MapSingleObserver. That observer saves the upstream Disposable in onSubscribe, then hands itself
 * downstream, so a dispose issued from below reaches the upstream.
 */
package ru.talrifen.cards;

import io.reactivex.internal.disposables.DisposableHelper;

public final class MapSingle<T, R> extends SingleOperator<T, R> {

    public final Mapper<? super T, ? extends R> mapper;

    public MapSingle(MaybeSource<T> source, Mapper<? super T, ? extends R> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super R> observer) {
        ((Maybe) source).subscribe(new MapSingleObserver<T, R>(observer, mapper));
    }

    public static final class MapSingleObserver<T, R> implements MaybeObserver<T>, Disposable {
        public final MaybeObserver<? super R> downstream;

        public final Mapper<? super T, ? extends R> mapper;

        public Disposable upstream;

        public MapSingleObserver(MaybeObserver<? super R> actual, Mapper<? super T, ? extends R> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void dispose() {
            // Marks this observer disposed before disposing the saved upstream, so isDisposed
            // reports true from then on.
            final Disposable up = upstream;
            upstream = DisposableHelper.DISPOSED;
            up.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate refuses a second subscription and keeps the first upstream.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            R v;

            // The mapper call and the Preconditions2.requireNonNull check on its result share one
            // try, so a throw from either goes to downstream.onError instead of onSuccess, after
            // ErrorUtils.throwIfFatal has seen it.
            try {
                v = mapper.apply(value);
                Preconditions2.requireNonNull(v, "The mapper returned a null item");
            } catch (Throwable e) {
                ErrorUtils.throwIfFatal(e);
                downstream.onError(e);
                return;
            }

            downstream.onSuccess(v);
        }
    }
}
