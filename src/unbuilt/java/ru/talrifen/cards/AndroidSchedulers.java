/*
 * Builds one scheduler backed by a main-looper Handler during class initialisation and returns it
 * from mainThread. Two optional hooks in Utils can step in. mainThreadInitHook is used once, when
 * MAIN_THREAD is assigned, and mainThreadHook is used on every mainThread call.
 */
package ru.talrifen.cards;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class AndroidSchedulers
{

    /**
     * This nested holder is initialised, and its Handler created, only when MAIN_THREAD is first
     * read, which happens inside the callable.
     */
    public static final class MainThreadHolder
    {
        public static final Scheduler MAIN_THREAD =
                new MainThreadScheduler(new Handler(Looper.getMainLooper()), false);
    }

    public static final Scheduler MAIN_THREAD;

    static {
        Callable callable = new Callable() {
            @Override
            public Object call() {
                return MainThreadHolder.MAIN_THREAD;
            }
        };
        // An installed init hook may replace the default main thread scheduler
        SchedulerHook initHook = Utils.mainThreadInitHook;
        Scheduler scheduler;
        if (initHook == null) {
            try {
                scheduler = (Scheduler) callable.call();
                if (scheduler == null) {
                    throw new NullPointerException("Scheduler Callable returned null");
                }
            } catch (Throwable e) {
                Utils.propagate(e);
                // This branch never completes normally. If propagate returns, throw null raises a
                // NullPointerException, and the throw lets scheduler count as definitely assigned
                // below.
                throw null;
            }
        } else {
            scheduler = (Scheduler) Utils.apply(initHook, callable);
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        }
        MAIN_THREAD = scheduler;
    }

    public static Scheduler mainThread() {
        Scheduler scheduler = MAIN_THREAD;
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The hook is read on each call, so setting it later changes the result without
        // reinitialising the class.
        SchedulerHook hook = Utils.mainThreadHook;
        return hook != null ? (Scheduler) Utils.apply(hook, scheduler) : scheduler;
    }

}
