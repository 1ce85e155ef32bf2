/*
 * Base for steps that give a filter operation and process one item; toString shows the class name
 * and a hex address.
 */
package ru.talrifen.cards

abstract class PipelineStep {
    
    abstract fun getFilter(): PipelineOperation<*>
    
    abstract fun process(item: Any?): Any?
    
    override fun toString(): String {
        return javaClass.getSimpleName() + "@" + AppUtils.hexAddress(this)
    }
}
