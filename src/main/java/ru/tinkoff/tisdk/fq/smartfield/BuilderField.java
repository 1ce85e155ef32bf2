/*
 * Contract for objects that produce a configured FormField through build.
 */
package ru.tinkoff.tisdk.fq.smartfield;

import ru.talrifen.cards.FormField;

public interface BuilderField<T> {
    FormField<T> build();
}
