/*
 * Runs the getprop shell command, splits its output into lines and reports each line that matches
 * an entry in CHECKS, which flag ro.debuggable set to 1 and ro.secure set to 0. Each match becomes
 * an error code built by the matching NamedCode from the raw line. If the command fails or prints
 * nothing, the result is an empty list.
 */
package ru.talrifen.cards

import java.io.IOException
import java.util.NoSuchElementException
import java.util.Scanner

import ru.tinkoff.core.security.root.RootCheck

class DangerousPropsRootCheck :
    RootCheck(RootCheck.Type.DANGEROUS_PROPS, "08", "Потенциально опасные значения некоторых параметров системы") {

    fun findRiskyProperties(): List<String> {
        val result = ArrayList<String>()
        var propsData: Array<String>? = null
        try {
            val p = Runtime.getRuntime().exec("getprop")
            val input = p.inputStream
            if (input != null) {
                val delimiter = "\\A"
                // The \A delimiter matches only the start of input, so next() returns the whole
                // output as one token; on empty output next() throws NoSuchElementException,
                // caught below.
                val propVal = Scanner(input).useDelimiter(delimiter).next()
                propsData = propVal.split("\n".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            }
        } catch (e: IOException) {
            //Unable to read properties, do nothing
        } catch (e: NoSuchElementException) {
            //Unable to read properties, do nothing
        }

        propsData?.forEach { prop ->
            val propChecks = arrayListOf<RootCheck.NamedCode>()
            for (check in CHECKS) {
                // The name and the bracketed value must both appear in the same line, so
                // "[ro.secure]: [0]" matches the ro.secure check but "[ro.secure]: [1]" does not.
                if (prop.contains(check.name) && prop.contains("[" + check.value + "]")) {
                    propChecks.add(check)
                }
            }
            result.addAll(propChecks.map { it.getErrorCode(prop) })
        }
        return result
    }

    companion object {

        /**
         * CHECKS builds its entries from instance, so instance must stay declared above it.
         */
        val instance = DangerousPropsRootCheck()

        val CHECKS = arrayOf(

        instance.NamedCode("02",
            "ro.debuggable",
            "1",
            "Параметр *ro.debuggable* имеет значение *1*, что означает что в системе разрешена отладка любого приложения (*YY* - строка со значением параметра)",
            ":*YY*"), instance.NamedCode("03",
            "ro.secure",
            "0",
            "Параметр *ro.secure* имеет значение *0*, что означает что образ загрузки не защищен и мог быть скомпрометирован (*YY* - строка со значением параметра)",
            ":*YY*"))
    }
}
