/*
 * Central logger: every entry point funnels into the five-argument log, which prints to logcat and
 * then passes the record to the registered listeners and trees. The convenience methods pick the
 * priority: the three-argument log uses WARN, while error and its aliases use ERROR. Tree objects
 * send records into Logger through their helper methods and, once added with addTree, receive
 * every record through their overridable log.
 */
package ru.talrifen.cards

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Логирование приложения: пишет в logcat, передаёт записи слушателям и деревьям.
 */
object Logger {

    private const val DEFAULT_TAG = "Logger"

    @JvmStatic
    var debuggingMode: Boolean = false

    /**
     * Copy-on-write lists let listeners and trees be added while a record is being dispatched; the
     * running loop keeps its snapshot.
     */
    @JvmField
    val listeners: MutableList<LoggerListener> = CopyOnWriteArrayList()

    private val trees: MutableList<Tree> = CopyOnWriteArrayList()

    /**
     * DEFAULT, instance, tree and get all refer to this one ERROR-priority tree.
     */
    @JvmField
    val DEFAULT: Tree = Tree()

    @JvmField
    val instance: Tree = DEFAULT

    /**
     * Its log helpers write at DEBUG priority.
     */
    @JvmField
    val debug: Tree = Tree(Log.DEBUG)

    @JvmField
    val tree: Tree = DEFAULT

    @JvmField
    val get: Tree = DEFAULT

    @JvmStatic
    fun addTree(tree: Tree) {
        trees.add(tree)
    }

    @JvmStatic
    fun log(logPriority: Int, tag: String?, message: String?) {
        log(logPriority, null, tag, message, null)
    }

    @JvmStatic
    fun log(tag: String?, message: String?, throwable: Throwable?) {
        log(Log.WARN, throwable, tag, message, null)
    }

    @JvmStatic
    fun log(logPriority: Int, throwable: Throwable?, tag: String?, message: String?, extras: Map<String, String>?) {
        // Without a throwable, a null message becomes empty text.
        val text = if (throwable != null) "$message\n${Log.getStackTraceString(throwable)}" else message.orEmpty()
        // A null tag falls back to "Logger" for logcat only; listeners still get the original tag.
        Log.println(logPriority, tag ?: DEFAULT_TAG, text)
        listeners.forEach { it.onLog(logPriority, tag, message, throwable) }
        // Trees get the priority, throwable and raw message, without the tag or the stack-trace
        // text.
        trees.forEach { it.log(logPriority, throwable, message) }
    }

    @JvmStatic
    fun logExtended(logPriority: Int, throwable: Throwable?, tag: String?, message: String?, extras: Map<String, String>?) {
        log(logPriority, throwable, tag, message, extras)
    }

    @JvmStatic
    fun error(tag: String?, message: String?, throwable: Throwable?) {
        log(Log.ERROR, throwable, tag, message, null)
    }

    @JvmStatic
    fun e(tag: String?, message: String?, throwable: Throwable?) {
        error(tag, message, throwable)
    }

    @JvmStatic
    fun logError(tag: String?, message: String?, throwable: Throwable?) {
        error(tag, message, throwable)
    }

    @JvmStatic
    fun logException(tag: String?, message: String?, throwable: Throwable?) {
        error(tag, message, throwable)
    }

    /**
     * Дерево логирования; без приоритета пишет с уровнем ERROR.
     */
    open class Tree(private val priority: Int = Log.ERROR) {

        /**
         * The helpers use the tree's own priority and no tag, e.g. debug.log("x") prints "x" at
         * DEBUG under the tag Logger.
         */
        fun log(throwable: Throwable?) {
            Logger.log(priority, throwable, null, throwable?.message, null)
        }

        fun log(message: String?) {
            Logger.log(priority, null, null, message, null)
        }

        fun log(throwable: Throwable?, message: String?) {
            Logger.log(priority, throwable, null, message, null)
        }

        /**
         * The error helpers ignore the tree's priority and write at ERROR.
         */
        fun error(throwable: Throwable?) {
            Logger.log(Log.ERROR, throwable, null, throwable?.message, null)
        }

        fun error(throwable: Throwable?, message: String?) {
            Logger.log(Log.ERROR, throwable, null, message, null)
        }

        /**
         * Empty by default, so adding a plain Tree with addTree changes no output; subclasses
         * override this to consume records.
         */
        open fun log(priority: Int, throwable: Throwable?, message: String?) {
        }
    }

    /**
     * Дерево отладочной сборки: дублирует записи в logcat с тегом "DebugTree".
     */
    class DebugTree : Tree() {
        /**
         * Uses the record's priority, not the tree's, and prints the message text without a stack
         * trace.
         */
        override fun log(priority: Int, throwable: Throwable?, message: String?) {
            Log.println(priority, "DebugTree", message.orEmpty())
        }
    }
}
