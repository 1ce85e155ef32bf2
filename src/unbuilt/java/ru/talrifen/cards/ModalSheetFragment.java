/*
 * Dialog fragment on a BottomSheetDialog2 whose dismiss calls first try to move the sheet to
 * hidden state 5 and dismiss once that state is reached. hideBottomSheet either dismisses at once
 * when the sheet is already in state 5, or registers a SheetCallback whose onStateChanged calls
 * dismissOnHidden. allowStateLoss carries the caller's choice across that delay.
 */
package ru.talrifen.cards;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ModalSheetFragment
  extends BaseDialogFragment
{
  public boolean allowStateLoss;
  
  /**
   * Goes through the private super helpers, because a static method cannot call super and the
   * overridden dismiss would enter hideBottomSheet again.
   */
  public static void dismissOnHidden(ModalSheetFragment paramModalSheetFragment)
  {
    if (paramModalSheetFragment.allowStateLoss)
    {
      paramModalSheetFragment.superDismissAllowingStateLoss();
      return;
    }
    paramModalSheetFragment.superDismiss();
  }
  
  /**
   * Returns false when the dialog is not a BottomSheetDialog2, when dismissWithAnimation is false
   * or when the behavior's g() check fails; the caller then dismisses normally.
   */
  public final boolean hideBottomSheet(boolean paramBoolean)
  {
    Dialog localDialog = getDialog();
    if ((localDialog instanceof BottomSheetDialog2))
    {
      BottomSheetDialog2 sheetDialog = (BottomSheetDialog2)localDialog;
      if (sheetDialog.behavior == null) {
        sheetDialog.ensureBehavior();
      }
      BottomSheetBehavior<FrameLayout> localBottomSheetBehavior = sheetDialog.behavior;
      if ((localBottomSheetBehavior.g()) && (sheetDialog.dismissWithAnimation))
      {
        this.allowStateLoss = paramBoolean;
        // state 5 is the hidden state
        if (localBottomSheetBehavior.e() == 5)
        {
          if (this.allowStateLoss) {
            // Calls the base dismiss directly so the overrides below do not re-enter this method.
            super.dismissAllowingStateLoss();
          } else {
            super.dismiss();
          }
        }
        else
        {
          if ((getDialog() instanceof BottomSheetDialog2))
          {
            BottomSheetDialog2 currentDialog = (BottomSheetDialog2)getDialog();
            currentDialog.behavior.b(currentDialog.sheetCallback);
          }
          localBottomSheetBehavior.a(new SheetCallback());
          localBottomSheetBehavior.e(5);
        }
        return true;
      }
    }
    return false;
  }
  
  @Override
  public void dismiss()
  {
    if (!hideBottomSheet(false)) {
      super.dismiss();
    }
  }
  
  @Override
  public void dismissAllowingStateLoss()
  {
    if (!hideBottomSheet(true)) {
      super.dismissAllowingStateLoss();
    }
  }
  
  @Override
  public Dialog onCreateDialog(Bundle paramBundle)
  {
    return new BottomSheetDialog2(getContext(), getTheme());
  }
  
  public class SheetCallback
    extends BottomSheetBehavior.BottomSheetCallback
  {
    SheetCallback() {}
    
    @Override
    public void onSlide(View paramView, float paramFloat) {}
    
    @Override
    public void onStateChanged(View paramView, int paramInt)
    {
      if (paramInt == 5) {
        ModalSheetFragment.dismissOnHidden(ModalSheetFragment.this);
      }
    }
  }
  
  private void superDismissAllowingStateLoss()
  {
    super.dismissAllowingStateLoss();
  }
  
  private void superDismiss()
  {
    super.dismiss();
  }
}
