/*
 * Contract for a parent of form fields: field lookup, stepping between neighbouring fields,
 * passing suggestion picks upward, and a link to its own parent.
 */
package ru.talrifen.cards;

public interface FormFieldContainer {
  void onChildFieldSuggestPicked(FormField<?> field, Object obj);

  FormFieldContainer getParent();

  FormField<?> findFieldById(int id, String title);

  FormField<?> getNextTo(FormField<?> field);

  FormField<?> getPreviousTo(FormField<?> field);
}
