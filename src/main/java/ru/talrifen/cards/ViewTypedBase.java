/*
 * Empty abstract base class, generic over a View subtype, with no members.
 */
package ru.talrifen.cards;

import android.view.View;

public abstract class ViewTypedBase<T extends View> {
}
