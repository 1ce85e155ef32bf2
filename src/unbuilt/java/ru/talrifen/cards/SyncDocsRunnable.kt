/*
 * When run, hands the stored documents to the task's syncHandler through onDocsSynced; it holds no
 * other state.
 */
package ru.talrifen.cards

import io.reactivex.functions.Action

public class SyncDocsRunnable(o: SearchFinesTask, docs: Documents) : Action {
   val task: SearchFinesTask
   val syncDocs: Documents

   init {
      this.task = o;
      this.syncDocs = docs;
   }

   public override fun run() {
      this.task.syncHandler.onDocsSynced(this.syncDocs);
   }
}
