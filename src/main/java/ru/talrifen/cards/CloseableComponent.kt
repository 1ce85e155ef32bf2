/*
 * Empty interface that marks implementing types with this type.
 */
package ru.talrifen.cards

interface CloseableComponent
