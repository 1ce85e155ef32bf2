/*
 * Wraps RxJava's Android main-thread scheduler and its io scheduler for blocking work behind
 * instance methods.
 */
package ru.talrifen.cards

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchedulersProvider {
    fun getMainScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    fun getIoScheduler(): Scheduler {
        return Schedulers.io()
    }
}
