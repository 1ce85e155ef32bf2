/*
 * A Task that runs a wrapped Runnable and then notifies its TaskContext. toString shows the
 * runnable's class name, hex address, time and context.
 */
package ru.talrifen.cards

class ScheduledFutureTask(
    @JvmField
    val task: Runnable,
    time: Long,
    taskContext: TaskContext,
) : Task(time, taskContext) {

    override fun run() {
        try {
            task.run()
        } finally {
            taskContext.afterTask()
        }
    }

    override fun toString(): String =
        TextUtils2.newBuilder("Task[")
            .append(Util.classSimpleName(task))
            .append('@')
            .append(Util.hexAddress(task))
            .append(", ").append(time)
            .append(", ").append(taskContext)
            .append(']')
            .toString()
}
