package ru.tinkoff.core.mfm

class SafeTelephonyReader : Function1<Function0<String?>, String?> {

    /**
     * Any Throwable becomes null, so callers cannot tell a failure from a missing value.
     */
    override fun invoke(reader: Function0<String?>): String? {
        return try {
            reader()
        } catch (e: Throwable) {
            null
        }
    }

    companion object {

        @JvmField
        val instance = SafeTelephonyReader()
    }
}
