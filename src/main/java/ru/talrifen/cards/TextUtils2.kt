/*
 * Collects small inline helpers for arithmetic, indexed element access, string building, map
 * insertion, logging and object creation. The object holds no fields, and no helper reads or
 * writes shared state. Several builder helpers append to a StringBuilder the caller passes in and
 * return its whole contents. Any text already in that builder therefore appears in the result, and
 * the builder stays changed after the call.
 */
package ru.talrifen.cards

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.card.payment.i18n.StringKey
import java.lang.reflect.Type
import java.util.Arrays
import org.xmlpull.v1.XmlPullParser
import ru.tinkoff.core.money.Currency
import ru.tinkoff.mcp.list.SmartViewHolder
import ru.tinkoff.mcp.payment.pay.PayPresenter
import androidx.sqlite.db.SupportSQLiteStatement

object TextUtils2 {
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun interpolate(progress: Float, from: Float, to: Float, amount: Float): Float {
        // Computes (progress - from) * to + amount; for example, progress 0.5, from 0.2, to 2 and
        // amount 1 give 0.6 + 1 = 1.6.
        return ((progress - from) * to) + amount
    }

    // 4-arg sum (Int)
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun sumInts(a: Int, b: Int, c: Int, d: Int): Int {
        // Int addition wraps on overflow, so Int.MAX_VALUE, 1, 0 and 0 give Int.MIN_VALUE.
        return a + b + c + d
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun addUnsigned(a: UInt, b: Int): UInt {
        // toUInt reinterprets a negative b as a large unsigned value, and the sum wraps modulo
        // 2^32, so a = 5u with b = -1 yields 4u.
        return a + b.toUInt()
    }

    @Suppress("NOTHING_TO_INLINE", "UNUSED_PARAMETER")
    internal inline fun createIntent(
        ctx: Context,
        parameterName: String,
        packageContext: Context,
        destination: Class<*>
    ): Intent {
        return Intent(packageContext, destination)
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun applyToChar(
        s: CharSequence,
        i: Int,
        block: (Char) -> Any?
    ): Any? {
        // An index outside s throws before block runs; block's result is passed back unchanged.
        return block(s[i])
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun applyToByte(
        arr: UByteArray,
        idx: Int,
        block: (UByte) -> Any?
    ): Any? {
        // The unsigned-array helpers below follow the same rule: an out-of-range idx throws
        // IndexOutOfBoundsException before block runs.
        return block(arr[idx])
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun applyToInt(
        arr: UIntArray,
        idx: Int,
        block: (UInt) -> Any?
    ): Any? {
        return block(arr[idx])
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun applyToLong(
        arr: ULongArray,
        idx: Int,
        block: (ULong) -> Any?
    ): Any? {
        return block(arr[idx])
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun applyToShort(
        arr: UShortArray,
        idx: Int,
        block: (UShort) -> Any?
    ): Any? {
        return block(arr[idx])
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun concatWithCapacity(cap: Int, a: String, b: String, c: String): String {
        // cap only sizes the builder's initial buffer, not the result, and a negative cap throws
        // NegativeArraySizeException.
        return StringBuilder(cap).append(a).append(b).append(c).toString()
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun appendKey(key: StringKey, builder: StringBuilder, first: String, second: String): String {
        // Appends to the caller's builder, so the returned string includes whatever the builder
        // already held, and the builder keeps the new text.
        builder.append(key.toString())
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun appendSimpleNames(keyClass: Class<*>, line: StringBuilder, separator: String, suffix: String): String {
        // The class's simple name is written twice, around separator; with an empty builder,
        // String::class.java, "-" and "!" give "String-String!".
        line.append(keyClass.simpleName)
        line.append(separator)
        line.append(keyClass.simpleName)
        line.append(suffix)
        return line.toString()
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun concatInt(prefix: String, value: Int): String {
        return "$prefix$value"
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun concatIntWithSuffix(prefix: String, value: Int, suffix: String): String {
        return "$prefix$value$suffix"
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun concatLong(prefix: String, value: Long): String {
        return "$prefix$value"
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun concatUri(
        prefix: String,
        uri: Uri
    ): String {
        return "$prefix$uri"
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun concatFragment(
        prefix: String,
        fragment: Fragment,
        suffix: String
    ): String {
        return "$prefix$fragment$suffix"
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    inline fun concat(
        object1: String,
        object2: String
    ): String {
        return "$object1$object2"
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun regexReplace(
        pattern: String,
        sourceString: String,
        replacement: String
    ): String {
        // The pattern is compiled on every call, and an invalid one throws PatternSyntaxException.
        // A "$" or backslash in replacement is read as a group reference or an escape, not as
        // literal text.
        return Regex(pattern).replace(sourceString, replacement)
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun concatType(
        prefix: String,
        type: Type
    ): String {
        return "$prefix$type"
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    inline fun concatTwoObjects(
        object1: String,
        obj1: Any?,
        object2: String,
        obj2: Any?
    ): String {
        // Null objects are written as the text "null".
        return "$object1$obj1$object2$obj2"
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun appendIntAndString(
        builder: StringBuilder,
        int1: Int,
        string1: String
    ): String {
        builder.append(int1)
        builder.append(string1)
        return builder.toString()
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    inline fun appendTwoStrings(builder: StringBuilder, string1: String, string2: String): String {
        builder.append(string1)
        builder.append(string2)
        return builder.toString()
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun appendBoolAndString(
        builder: StringBuilder,
        bool: Boolean,
        s: String
    ): String {
        builder.append(bool)
        builder.append(s)
        return builder.toString()
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun appendParserPosition(
        parser: XmlPullParser,
        builder: StringBuilder,
        string1: String
    ): String {
        // positionDescription is the parser's own text for its current position, so the result
        // depends on how far parsing has reached.
        builder.append(parser.positionDescription)
        builder.append(string1)
        return builder.toString()
    }

    internal fun formatArgs(
        args: Array<Any?>,
        count: Int,
        format: String,
        expressionName: String
    ): String = String.format(format, *Arrays.copyOf(args, count))

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    inline fun newBuilder(
        line: String
    ): StringBuilder {
        return StringBuilder().append(line)
    }

    inline fun putNewArrayList(
        map: LinkedHashMap<Any?, ArrayList<Any?>>,
        key: Any?
    ): ArrayList<Any?> {
        val newList = ArrayList<Any?>()
        // put replaces any list already stored under key, so an earlier list for that key is
        // dropped from the map.
        map.put(key, newList)
        return newList
    }

    inline fun putNewArrayListInMap(
        map: MutableMap<Any?, ArrayList<Any?>>,
        key: Any?
    ): ArrayList<Any?> {
        val newList = ArrayList<Any?>()
        // Same replacement rule as putNewArrayList, for any MutableMap.
        map.put(key, newList)
        return newList
    }

    @JvmStatic
    inline fun <T> putAndNewSet(
        map: HashMap<String, T>,
        key: String,
        value: T,
        initialCapacity: Int
    ): HashSet<Any?> {
        // value overwrites any existing mapping for key. The returned HashSet is new, empty and
        // unrelated to map, and a negative initialCapacity throws IllegalArgumentException.
        map.put(key, value)
        return HashSet<Any?>(initialCapacity)
    }

    inline fun createViewHolder(
        view: View,
        string: String,
        itemView: View
    ): SmartViewHolder {
        return SmartViewHolder(
            containerView = itemView
        )
    }

    inline fun logError(
        presenter: PayPresenter,
        string1: String,
        error: Throwable
    ) {
        // The tag is the presenter's runtime class name, so a subclass logs under its own name.
        return Logger.log(
            presenter::class.java.name,
            string1,
            error
        )
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun lengthPlus(value: String?, offset: Int): Int {
        // A null value becomes the text "null", so lengthPlus(null, 2) returns 6.
        return value.toString().length + offset
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    inline fun newStringBuilder(firstString: String, secondString: String): StringBuilder {
        return StringBuilder().append(firstString).append(secondString)
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun concatThree(a: String, b: String, c: String): String = a + b + c

    /**
     * Returns the builder itself rather than a string, so callers can keep appending; buildMixed
     * below does the same.
     */
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun buildStringBuilder(first: String, second: Int, third: String): StringBuilder =
        StringBuilder().append(first).append(second).append(third)

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun buildMixed(
        first: String,
        second: Int,
        third: String,
        fourth: Int,
        fifth: String
    ): StringBuilder =
        StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth)
}
