/*
 * Listens for visibility changes of a floating action button placed on a bottom app bar. In
 * callback a, it sets the button's horizontal translation to BottomAppBar.a for the bar and stored
 * offset. It then hands fab.b a nested listener whose b callback calls BottomAppBar.b on the same
 * bar.
 */
package ru.talrifen.cards;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BottomAppBarFabListener extends FloatingActionButton.OnVisibilityChangedListener {
   public final BottomAppBar bottomAppBar;
   public final int offset;

   public BottomAppBarFabListener(BottomAppBar bottomAppBar, int offset) {
      this.bottomAppBar = bottomAppBar;
      this.offset = offset;
   }

   @Override
   public void a(FloatingActionButton fab) {
      fab.setTranslationX(BottomAppBar.a(this.bottomAppBar, this.offset));
      fab.b(new FloatingActionButton.OnVisibilityChangedListener() {
         @Override
         public void b(FloatingActionButton button) {
            BottomAppBar.b(BottomAppBarFabListener.this.bottomAppBar);
         }
      });
   }
}
