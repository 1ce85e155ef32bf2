/*
 * Empty abstract class; subclasses inherit nothing but the type.
 */
package ru.talrifen.cards

abstract class BasePushConfig
