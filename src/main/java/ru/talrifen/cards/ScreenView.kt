/*
 * Marker interface that extends BaseView and adds no members of its own.
 */
package ru.talrifen.cards

public interface ScreenView : BaseView
