/*
 * Drives PreloadQueueManager over a file-backed request repository in a temporary folder, logging
 * the callback calls in order. The first test enqueues two requests for one fine and one for
 * another, reopens the folder with a second manager to check the stored queue, then removes both.
 * The second test checks that the request constructor throws for fine number 32210001.
 */
package ru.tinkoff.violationphoto

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import ru.talrifen.cards.PreloadQueueManager
import ru.talrifen.cards.ResultCallback
import ru.tinkoff.violationphoto.photo.Priority
import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest
import ru.tinkoff.violationphoto.photo.preload.queue.FileBasedGibddPhotoPreloadingQueueRepository

class PreloadQueueTest {

    @get:Rule
    val dir = TemporaryFolder()

    @Test
    fun queueKeepsOneRequestPerFineAndSchedulesWhileNotEmpty() {
        val events = mutableListOf<String>()
        val scheduler = object : ResultCallback {
            // onAccepted is logged as "cancel" and onRejected as "schedule"; the single list
            // collects calls from both managers.
            override fun onAccepted() { events += "cancel" }
            override fun onRejected() { events += "schedule" }
        }
        val queue = PreloadQueueManager(FileBasedGibddPhotoPreloadingQueueRepository(dir.root), scheduler)
        queue.enqueue(PreloadGibddPhotoRequest("18810001", Priority.LOW, "А123ВС77"))
        queue.enqueue(PreloadGibddPhotoRequest("18810002", Priority.MEDIUM))
        // A second request for the same fine with a higher priority leaves the queue at two
        // entries, not three.
        queue.enqueue(PreloadGibddPhotoRequest("18810001", Priority.HIGH, "А123ВС77"))

        // a new manager over the same folder reads the stored queue
        val stored = PreloadQueueManager(FileBasedGibddPhotoPreloadingQueueRepository(dir.root), scheduler)
        assertEquals(2, stored.getQueue().size)
        // The HIGH request for 18810001 comes out ahead of the MEDIUM one.
        assertEquals("18810001", stored.peekNext()!!.fineUin)
        assertEquals(Priority.HIGH, stored.peekNext()!!.priority)

        stored.removeByFineUin("18810001")
        // Removes the MEDIUM request for 18810002, the only one left.
        stored.remove(stored.peekNext()!!)
        assertEquals(true, stored.isEmpty())
        // Across three enqueues and two removals, exactly one "schedule" and then one "cancel" are
        // expected.
        assertEquals(listOf("schedule", "cancel"), events)
    }

    @Test(expected = IllegalArgumentException::class)
    fun onlyTrafficPoliceFinesArePreloaded() {
        PreloadGibddPhotoRequest("32210001", Priority.LOW)
    }
}
