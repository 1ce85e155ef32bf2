/*
 * Declares an empty callback interface nested inside an empty outer interface.
 */
package ru.talrifen.cards;

public interface Callbacks {

    interface Callback {

    }

}
