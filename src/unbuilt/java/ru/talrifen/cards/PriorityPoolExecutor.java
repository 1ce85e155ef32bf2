package ru.talrifen.cards;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.squareup.picasso.Picasso;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Потоки грузятся согласно приоритету заданному при вызове метода submit(Runnable runnable),
 * размер потоков регулируется в зависимости от текущего доступного сетевого соединения
 */
public class PriorityPoolExecutor extends ThreadPoolExecutor {

    /**
     * The pool starts fixed at three threads with no keep-alive. The queue is a
     * PriorityBlockingQueue, so waiting tasks are taken in compareTo order rather than arrival
     * order.
     */
    public PriorityPoolExecutor() {
        super(3, 3, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(),
                new PoolUtils.PoolThreadFactory());
    }

    //В зависимости от сетевого соедиения выставляем размер пула в следующие значения
    public void adjustPoolSize(NetworkInfo info) {
        // A null or disconnected network falls through to the default of three threads.
        // The maximum is first raised to the largest size, four, so no core size below exceeds it.
        setMaximumPoolSize(4);
        if (info != null && info.isConnectedOrConnecting()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX:
                case ConnectivityManager.TYPE_ETHERNET:
                    // Core and maximum are always set to the same value so the pool stays
                    // fixed-size. The queue is unbounded, so threads beyond the core size would
                    // never be created anyway.
                    setCorePoolSize(4);
                    setMaximumPoolSize(4);
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // Mobile networks are sized by subtype: fast subtypes get 3 threads, mid-speed
                    // get 2, GPRS/EDGE get 1. Unlisted subtypes get 3.
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            setCorePoolSize(3);
                            setMaximumPoolSize(3);
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            setCorePoolSize(2);
                            setMaximumPoolSize(2);
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            setCorePoolSize(1);
                            setMaximumPoolSize(1);
                            break;
                        default:
                            setCorePoolSize(3);
                            setMaximumPoolSize(3);
                    }
                    break;
                default:
                    setCorePoolSize(3);
                    setMaximumPoolSize(3);
            }
        } else {
            setCorePoolSize(3);
            setMaximumPoolSize(3);
        }
    }

    /**
     * В этом методе мы производим обёртывание задачи в PriorityFutureTask и заносим в очередь на исполнение
     */
    @SuppressWarnings("unchecked")
    @Override
    public Future<?> submit(Runnable runnable) {
        // The cast throws ClassCastException unless the caller passes a PriorityRunnable. Calling
        // execute() directly would skip this wrapper, so the queue could not compare that task.
        PriorityFutureTask futureTask = new PriorityFutureTask((PriorityRunnable) runnable);
        execute(futureTask);
        return futureTask;
    }

    /**
     * PriorityFutureTask - расширяет FutureTask (Future) и является по сути нашей обёрткой для всего, что мы хотим
     * исполнить. В данной runnable является задачей, которую должны исполнить потоки в PoolExecutor
     */
    public static final class PriorityFutureTask extends FutureTask<PriorityRunnable>
            implements Comparable {
        /**
         * The field is kept so compareTo can read the priority and sequence of the wrapped task.
         */
        public final PriorityRunnable runnable;

        @SuppressWarnings("unchecked")
        public PriorityFutureTask(PriorityRunnable runnable) {
            // The null result means get() returns null once the runnable finishes.
            super(runnable, null);
            this.runnable = runnable;
        }

        /**
         * При такой реализации compareTo объекты с большим порядковым номером приоритета
         * сортируются раньше, а при равном приоритете порядок определяется полем sequence
         */
        @Override
        public int compareTo(Object o) {
            // The cast assumes only PriorityFutureTask instances share the queue.
            PriorityFutureTask another = (PriorityFutureTask) o;

            Picasso.Priority current = this.runnable.getPriority();
            Picasso.Priority anotherPriority = another.runnable.getPriority();

            // With different priorities, the higher ordinal comes first. For example, ordinal 2
            // against ordinal 0 gives 0 - 2 = -2, so this task sorts first. With equal priorities,
            // the lower sequence runs first, which keeps submission order inside one priority.
            return current == anotherPriority
                    ? this.runnable.sequence - another.runnable.sequence
                    : anotherPriority.ordinal() - current.ordinal();
        }
    }
}
