package ru.talrifen.cards

/**
 * [ConditionalTask] - Задача, которая проверяет внешнее условие и
 * выполняет работу, если условие не выполнено.
 */
abstract class ConditionalTask {

    abstract val isDone: Boolean

    abstract fun performWork()

    /**
     * Если условие не выполнено, выполняет подклассно-зависимую работу.
     */
    open fun execute() {
        if (!isDone) {
            performWork()
        }
    }
}
