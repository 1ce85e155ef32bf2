/*
 * Keeps a stored queue of photo preload requests and reads it from the repository on every call.
 * enqueue keeps at most one entry per fineUin, and enqueue and removal run their read-modify-write
 * under the instance lock. peekNext picks the first request by PriorityComparator. saveQueue keeps
 * the repository's scheduled flag matched to whether the queue is empty and calls the callback
 * only when that flag flips.
 */
package ru.talrifen.cards

import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest

class PreloadQueueManager(
    private val gibddPhotoPreloadingQueueRepository: GibddPhotoPreloadingQueueRepository,
    private val preloadGibddPhotoScheduler: ResultCallback,
) {

    /**
     * Replaces an existing entry only when the new priority value is strictly higher: a stored
     * value of 1 and a new value of 2 swap, while a new value of 1 or 0 leaves the queue untouched
     * and saves nothing.
     */
    @Synchronized
    fun enqueue(request: PreloadGibddPhotoRequest) {
        val currentQueue = getQueue().toMutableList()
        val existing = currentQueue.firstOrNull { it.fineUin == request.fineUin }
        when {
            // Заменяем - если приоритет новой заявки выше старой
            existing != null && existing.priority.value < request.priority.value -> {
                currentQueue.remove(existing)
                // The replacement goes to the end of the list; stored order does not matter
                // because peekNext sorts on every read.
                currentQueue.add(request)
                saveQueue(currentQueue)
            }
            // Добавляем - если этой заявки не было раньше
            existing == null -> {
                currentQueue.add(request)
                saveQueue(currentQueue)
            }
            // Иначе оставляем как есть
        }
    }

    @Synchronized
    fun isEmpty(): Boolean {
        return getQueue().isEmpty()
    }

    @Synchronized
    fun peekNext(): PreloadGibddPhotoRequest? {
        return gibddPhotoPreloadingQueueRepository.loadQueue()
            .sortedWith(PriorityComparator())
            .firstOrNull()
    }

    @Synchronized
    fun clearQueue() {
        saveQueue(emptyList())
    }

    @Synchronized
    fun remove(request: PreloadGibddPhotoRequest) {
        // Matches by fineUin only, so a different request object with the same UIN is removed too.
        removeByFineUin(request.fineUin)
    }

    @Synchronized
    fun removeByFineUin(fineUin: String) {
        val currentQueue = getQueue()
        val request = currentQueue.firstOrNull { it.fineUin == fineUin }
        if (request != null) {
            saveQueue(currentQueue - request)
        }
    }

    @Synchronized
    fun getQueue(): List<PreloadGibddPhotoRequest> {
        return gibddPhotoPreloadingQueueRepository.loadQueue()
    }

    /**
     * With the flag false, saving a non-empty queue sets it true and calls onRejected once; later
     * non-empty saves call nothing until an empty save clears the flag and calls onAccepted.
     */
    fun saveQueue(queue: List<PreloadGibddPhotoRequest>) {
        gibddPhotoPreloadingQueueRepository.saveQueue(queue)
        if (queue.isEmpty()) {
            if (gibddPhotoPreloadingQueueRepository.isPreloadingScheduled()) {
                gibddPhotoPreloadingQueueRepository.setPreloadingScheduled(false)
                preloadGibddPhotoScheduler.onAccepted()
            }
        } else {
            if (!gibddPhotoPreloadingQueueRepository.isPreloadingScheduled()) {
                gibddPhotoPreloadingQueueRepository.setPreloadingScheduled(true)
                preloadGibddPhotoScheduler.onRejected()
            }
        }
    }
}
