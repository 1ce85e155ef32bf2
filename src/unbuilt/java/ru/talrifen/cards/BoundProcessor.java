/*
 * Empty generic interface whose type argument must be a ProcessorContext subtype.
 */
package ru.talrifen.cards;

public interface BoundProcessor<T extends ProcessorContext> {

}
