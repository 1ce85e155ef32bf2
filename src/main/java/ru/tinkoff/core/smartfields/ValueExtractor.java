/*
 * Serializable callback that turns a form field into an arbitrary extracted value.
 */
package ru.tinkoff.core.smartfields;

import java.io.Serializable;

import ru.talrifen.cards.FormField;

public interface ValueExtractor extends Serializable {

    Object extract(FormField<?> formField);

}
