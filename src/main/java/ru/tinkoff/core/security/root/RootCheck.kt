/*
 * Base for root-detection checks built from a Type and a code prefix.
 */
package ru.tinkoff.core.security.root

abstract class RootCheck(type: Type, private val prefix: String, description: String) {

    enum class Type {
        ROOT_MANAGEMENT_APPS,
        ROOT_CLOAKING_APPS,
        DANGEROUS_APPS,
        DANGEROUS_FILES,
        BINARY_SU,
        BINARY_BUSY_BOX,
        BINARY_MAGISK,
        DANGEROUS_PROPS,
        RW_PATHS,
        BUILD_TAGS;
    }

    /**
     * Inner so that every code reads the prefix of its enclosing check.
     */
    open inner class ErrorCode(private val suffix: String, description: String, docCodeAppendix: String) {
        /**
         * The if-expression is the last operand, so prefix "R" and suffix "01" give "R01" without
         * a value and "R01:x" with value "x".
         */
        fun getErrorCode(value: String? = null) = prefix + suffix + if (value == null) "" else ":" + value
    }

    open inner class ValueCode(code: String, val value: String, description: String, docCodeAppendix: String = "") : ErrorCode(code, description, docCodeAppendix) {
    }

    open inner class NamedCode(code: String, val name: String, value: String, description: String, docCodeAppendix: String) : ValueCode(code, value, description, docCodeAppendix)
}
