/*
 * Subclass of ex1 that also implements sv1: a forwards the error to g.b, b passes g to h cast as
 * hx1, and toString shows h.
 */
package ru.talrifen.cards

import kotlin.jvm.JvmField

class tv1(
        hx: hx1,
        @JvmField val h: uv1
) : ex1<hx1>(hx), sv1 {

    override fun a(e: Throwable): Boolean = g.b(e)

    override fun b(e: Throwable) {
        (h as hx1).a(g)
    }

    override fun toString(): String = "ChildHandle[$h]"
}
