/*
 * Holds an intent, a host and a request code until executed. Execute then asks the host to start
 * an activity for a result.
 */
package ru.talrifen.cards;

import android.content.Intent;

public final class ActivityResultAction extends ActionBase {
   public final Intent intent;
   public final ActivityHost host;
   public final int requestCode;

   public ActivityResultAction(Intent intent, ActivityHost host, int requestCode) {
      this.intent = intent;
      this.host = host;
      this.requestCode = requestCode;
   }

   @Override
   public final void execute() {
      // A null intent makes execute do nothing.
      if (this.intent != null) {
         this.host.startActivityForResult(this.intent, this.requestCode);
      }
   }
}
