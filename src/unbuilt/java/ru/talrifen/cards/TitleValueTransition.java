/*
 * Builds the transition animator for a view that holds title and value text views. It hides the
 * value view, or the title when the value text is empty. It then animates the view returned by
 * addOverlayView, using the parameters stored under TITLE_PARAMS_KEY. When a value exists, the
 * title also fades in while that animation runs.
 */
package ru.talrifen.cards;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TitleValueTransition extends ValueTransition {
   @Override
   public Animator createAnimator(Bundle bundle, View view, ViewGroup sceneRoot) {
      TextView titleView = (TextView)view.findViewById(R.id.title);
      TextView valueView = (TextView)view.findViewById(R.id.value);
      // Without both views there is nothing to animate, so null is returned.
      if(titleView != null && valueView != null) {
         boolean valueEmpty = TextUtils.isEmpty(valueView.getText());
         // With an empty value, the title takes the value's place as the moving view and gets no
         // fade.
         if(valueEmpty) {
            valueView = titleView;
         }

         valueView.setAlpha(0.0F);
         Animator moveAnimator = this.createViewAnimator(bundle.getBundle("TITLE_PARAMS_KEY"), this.addOverlayView(valueView, sceneRoot));
         if(valueEmpty) {
            return moveAnimator;
         } else {
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(titleView, View.ALPHA, new float[]{0.0F, 1.0F});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(new Animator[]{moveAnimator, fadeAnimator});
            return animatorSet;
         }
      } else {
         return null;
      }
   }
}
