/*
 * Resets the TextInputLayout end icon by removing its click listener, drawable and content
 * description, leaving the field with no end icon action.
 */
package ru.talrifen.cards;

import com.google.android.material.textfield.TextInputLayout;

public class ClearEndIconHelper extends EndIconDelegate {
     public ClearEndIconHelper(TextInputLayout textInputLayout) {
          super(textInputLayout);
     }

     @Override
     public void reset() {
          this.textInputLayout.setEndIconOnClickListener( null);
          this.textInputLayout.setEndIconDrawable( null);
          this.textInputLayout.setEndIconContentDescription( null);
     }
}
