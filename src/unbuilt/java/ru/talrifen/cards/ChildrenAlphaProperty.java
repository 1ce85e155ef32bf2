/*
 * Animatable float property that applies one alpha to every direct child of a ViewGroup and leaves
 * the group's own alpha untouched. It remembers the value in a view tag, and get returns 1 when no
 * value has been stored.
 */
package ru.talrifen.cards;

import android.util.Property;
import android.view.ViewGroup;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

  public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

  public ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }

  @Override
  public Float get(ViewGroup object) {
    Float childrenAlpha = (Float) object.getTag(MaterialIds.mtrl_internal_children_alpha_tag);
    if (childrenAlpha != null) {
      return childrenAlpha;
    }
    return 1f;
  }

  @Override
  public void set(ViewGroup object, Float value) {
    // The tag is written before the children are updated, so get reflects the last set even for an
    // empty group; children added later keep their own alpha.
    object.setTag(MaterialIds.mtrl_internal_children_alpha_tag, value);
    int childCount = object.getChildCount();
    for (int i = 0; i < childCount; i++) {
      object.getChildAt(i).setAlpha(value);
    }
  }
}
