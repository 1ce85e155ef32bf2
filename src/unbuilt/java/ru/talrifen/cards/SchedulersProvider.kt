package ru.talrifen.cards

import ru.talrifen.cards.Scheduler
import ru.talrifen.cards.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchedulersProvider {
    /**
     * Main work must be observed on this scheduler, while blocking calls go to the io scheduler.
     */
    fun getMainScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    fun getIoScheduler(): Scheduler {
        return Schedulers.io()
    }
}
