package ru.talrifen.cards

import java.util.regex.Pattern

class RegexUtils(regexp: String) {

    /**
     * Compiled once per instance, while matches compiles its pattern on every call.
     */
    val pattern: Pattern = Pattern.compile(regexp)

    companion object {

        /**
         * Whether the whole value matches the expression.
         */
        fun matches(inn: String, regexp: String): Boolean = Pattern.compile(regexp).matcher(inn).matches()
    }
}
