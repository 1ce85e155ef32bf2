/*
 * Narrows Guava's Predicate to Document so that all filters share one type.
 */
package ru.talrifen.mcp.document.predicate;

import com.google.common.base.Predicate;

import ru.talrifen.mcp.model.Document;

public interface DocumentPredicate extends Predicate<Document> {

}
