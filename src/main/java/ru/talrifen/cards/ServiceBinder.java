/*
 * Adds no members to IInterface; it serves as a named binder interface type.
 */
package ru.talrifen.cards;

import android.os.IInterface;

public interface ServiceBinder extends IInterface {
}
