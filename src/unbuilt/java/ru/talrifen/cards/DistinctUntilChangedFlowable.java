/*
 * Operator that passes a value downstream only when its key, computed by keyExtractor, is not
 * equal to the key of the value before it, as judged by keyComparer. subscribeActual wraps each
 * downstream observer in a DistinctUntilChangedSubscriber, which stores the last key and a flag
 * saying whether one exists. When the upstream is not fused, onNext does the filtering. When it is
 * fused, onNext forwards values unchanged and poll() filters them as the consumer pulls them.
 */
package ru.talrifen.cards;

import java.io.IOException;

public final class DistinctUntilChangedFlowable<T, K> extends AbstractFlowable<T, T> {
    public final Mapper<? super T, K> keyExtractor;

    public final BiPredicate<? super K, ? super K> keyComparer;

    public DistinctUntilChangedFlowable(ObservableSource2<T> source, Mapper<? super T, K> keyExtractor, BiPredicate<? super K, ? super K> keyComparer) {
        super(source);
        this.keyExtractor = keyExtractor;
        this.keyComparer = keyComparer;
    }

    @Override
    public void subscribeActual(Subject2<? super T> observer) {
        ((ObservableBase) source).subscribe(new DistinctUntilChangedSubscriber<T, K>(observer, keyExtractor, keyComparer));
    }

    public static final class DistinctUntilChangedSubscriber<T, K> extends BasicFuseableObserver<T, T> {
        public final Mapper<? super T, K> keySelector;

        public final BiPredicate<? super K, ? super K> comparer;

        public K lastKey;

        /**
         * A separate flag is needed because null is a valid key, so lastKey alone cannot mark the
         * start.
         */
        public boolean hasLastKey;

        public DistinctUntilChangedSubscriber(Subject2<? super T> actual, Mapper<? super T, K> keySelector, BiPredicate<? super K, ? super K> comparer) {
            super(actual);
            this.keySelector = keySelector;
            this.comparer = comparer;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // in fused mode values are passed through and filtered in poll()
            if (sourceMode != 0) {
                downstream.onNext(t);
                return;
            }

            boolean emit;
            try {
                K key = keySelector.apply(t);
                if (hasLastKey) {
                    // The comparer must be an ObjectChecks.EqualityPredicate, or this cast throws,
                    // and the error is routed to fail.
                    emit = !((ObjectChecks.EqualityPredicate) comparer).test(lastKey, key);
                } else {
                    hasLastKey = true;
                    emit = true;
                }

                // The key is stored even when the value is dropped, so each value is compared with
                // its immediate predecessor. Keys A, A, B emit the first and third values.
                lastKey = key;
            } catch (Throwable ex) {
                // An exception from the key selector or the comparer ends the stream through fail,
                // and the current value is not emitted.
                fail(ex);
                return;
            }

            if (emit) {
                downstream.onNext(t);
            }
        }

        @Override
        public T poll() throws IOException {
            // Skips values whose keys repeat until a distinct value turns up or the queue is
            // empty, which is signalled by returning null.
            for (;;) {
                T v = queue.poll();
                if (v == null) {
                    return null;
                }

                K key = keySelector.apply(v);
                if (!hasLastKey) {
                    hasLastKey = true;
                    lastKey = key;
                    return v;
                }

                if (!((ObjectChecks.EqualityPredicate) comparer).test(lastKey, key)) {
                    lastKey = key;
                    return v;
                }
                // Stored on the skip path too, to match the rule that onNext uses.
                lastKey = key;
            }
        }

        @Override
        public int requestFusion(int mode) {
            return requestBoundaryFusion(mode);
        }
    }
}
