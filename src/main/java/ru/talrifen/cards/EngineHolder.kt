/*
 * A single holder is created in the companion and returned by getInstance. It exposes the
 * recognition engine, a version number and an init task as mutable fields.
 */
package ru.talrifen.cards

import biz.garretec.smartid.swig.RecognitionEngine

class EngineHolder {

    @JvmField
    var engine: RecognitionEngine? = null

    @JvmField
    var version: Int = 0

    @JvmField
    var initTask: EngineInitTask? = null

    companion object {
        private val instance = EngineHolder()

        @JvmStatic
        fun getInstance(): EngineHolder = instance
    }
}
