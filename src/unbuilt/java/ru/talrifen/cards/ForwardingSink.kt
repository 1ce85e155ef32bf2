/*
 * A base sink that forwards every write, flush, timeout and close to the delegate, so subclasses
 * override single calls to intercept them.
 */
package ru.talrifen.cards

abstract class ForwardingSink(
    @get:JvmName("delegate")
    val delegate: DataSink,
) : DataSink {
    override fun write(
        source: Buffer2,
        byteCount: Long,
    ) {
        delegate.write(source, byteCount)
    }

    override fun flush() {
        delegate.flush()
    }

    override fun timeout(): Timeout = delegate.timeout()

    override fun close() {
        delegate.close()
    }

    override fun toString(): String = "${javaClass.simpleName}($delegate)"

    @Deprecated(
        message = "moved to val",
        replaceWith = ReplaceWith(expression = "delegate"),
        level = DeprecationLevel.ERROR,
    )
    /**
     * Error-level deprecation blocks use from Kotlin, and the dash in the JVM name makes this
     * uncallable from Java source.
     */
    @JvmName("-deprecated_delegate")
    fun delegate(): DataSink = delegate
}
