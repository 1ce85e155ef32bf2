/*
 * Turns a touch press and release into a click on the held view. The click fires only when the
 * horizontal distance between press and release is under the platform touch slop.
 */
package ru.talrifen.cards;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TapClickListener implements View.OnTouchListener {
   public float downX;
   public final View view;

   public TapClickListener(View view) {
      this.view = view;
   }

   @Override
   public boolean onTouch(View touched, MotionEvent event) {
      // Action 0 is MotionEvent.ACTION_DOWN: the x is saved and the event consumed, so the
      // matching release reaches this listener.
      if(event.getAction() == 0) {
         this.downX = event.getX();
         return true;
      } else if(event.getAction() == 1) {
         float upX = event.getX();
         // only a release close to the press point counts as a click
         if((float)ViewConfiguration.get(touched.getContext()).getScaledTouchSlop() > Math.abs(this.downX - upX)) {
            this.view.performClick();
         }

         return true;
      } else {
         // Moves and other actions return false and are not consumed here.
         return false;
      }
   }
}
