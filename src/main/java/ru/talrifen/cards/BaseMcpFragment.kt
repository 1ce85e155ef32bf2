/*
 * Base for MVP fragments that shows loader and error dialogs as tagged child fragments, navigates
 * through NavigationHelper, keeps presenter child states in the saved instance state bundle, and
 * disposes Rx subscriptions with the view. onCreate calls initViews, then createPresenter, then
 * passes restoreChildStates whatever onSaveInstanceState stored under presenter_state. Saving is
 * skipped during configuration changes. Activity results reach onActivityResultHandled first and
 * the default dispatch later.
 */
package ru.talrifen.cards

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import java.io.Serializable

import moxy.MvpAppCompatFragment

import ru.tinkoff.mcp.dialog.McpAlertDialog
import ru.tinkoff.mcp.domain.common.State
import io.reactivex.disposables.Disposable

abstract class BaseMcpFragment : MvpAppCompatFragment(), BaseMvpView {
   /**
    * Filled through addToDisposables and emptied by disposeAll in onDestroyView, so subscriptions
    * end with the view, not with the fragment.
    */
   val disposables: DisposableBag = DisposableBag()
   lateinit var navigationHelper: NavigationHelper
   /**
    * Set only in onCreate; when createPresenter returns null, saving and restoring presenter state
    * are both skipped.
    */
   private var basePresenter: BasePresenter<*>? = null
   /**
    * Must be assigned before showProgress or showEmpty runs; reading it unset throws
    * UninitializedPropertyAccessException.
    */
   lateinit var loaderDialogProvider: LoaderDialogProvider

   /**
    * A null title gives the default error title, an empty one leaves the dialog untitled as
    * showNetworkError does, and other text is used as given. A null description falls back to
    * common_error_description, and a non-null code adds a second line built from
    * common_error_code.
    */
   private fun showErrorInternal(title: String? = null, description: String?, code: String? = null) {
      val context: Context = this.requireContext();
      val builder: McpAlertDialog.Builder = McpAlertDialog.Builder(context);
      if(title == null) {
         builder.setTitleRes(R.string.common_error_title);
      } else if(title.length > 0) {
         builder.setTitle(title);
      }

      val text: String = description ?: this.getString(R.string.common_error_description);
      builder.setDescription(StringBuilder().append(text).append(if(code != null) "\n" + this.getString(R.string.common_error_code, code) else "").toString());
      builder.setPositiveButtonRes(R.string.common_ok);
      this.showDialog(builder.build(), "error_dialog");
   }

   abstract fun createPresenter(): BasePresenter<*>?

   abstract fun initViews()

   open fun onActivityResultHandled(requestCode: Int, resultCode: Int, data: Intent?) {
   }

   open fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data);
   }

   public override fun showMessage(description: String?, code: String?) {
      this.showErrorInternal(description = description, code = code);
   }

   public override fun hideProgress() {
      this.dismissDialogByTag("loader_dialog");
   }

   fun navigateToMain() {
      val context: Context = this.requireContext();
      this.navigationHelper.navigateToMain(context);
   }

   public override fun showProgress() {
      this.showDialog(this.loaderDialogProvider.loaderDialog, "loader_dialog");
   }

   public override fun showError() {
      this.showErrorInternal(description = null);
   }

   public override fun showEmpty() {
      this.showDialog(this.loaderDialogProvider.loaderDialog, "loader_dialog");
   }

   public override fun close() {
      this.requireActivity().finish();
   }

   fun navigateToAuth() {
      val context: Context = this.requireContext();
      this.navigationHelper.navigateToAuth(context);
   }

   fun showNetworkError() {
      this.showErrorInternal("", this.getString(R.string.common_error_sync_network));
   }

   fun Disposable.addToDisposables(key: String) {
      disposables.replace(key, this);
   }

   /**
    * Only an AppDialogFragment whose activity exists and is not finishing is dismissed;
    * executePendingTransactions removes it at once, so a later showDialog with the same tag is not
    * blocked.
    */
   fun dismissDialogByTag(tag: String) {
      val fragment: Fragment? = this.childFragmentManager.findFragmentByTag(tag);
      val dialog: AppDialogFragment? = fragment as? AppDialogFragment;
      if(dialog != null) {
         val activity: Activity? = dialog.activity;
         if(activity != null && !activity.isFinishing) {
            dialog.dismissAllowingStateLoss();
            this.childFragmentManager.executePendingTransactions();
         }
      }

   }

   /**
    * Final to fix the order: the subclass hook runs now, and dispatchActivityResult runs later
    * from the message posted to this thread's Handler.
    */
   final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      // The default dispatch to child fragments is deferred to the next loop pass
      Handler().post { this.dispatchActivityResult(requestCode, resultCode, data) };
      this.onActivityResultHandled(requestCode, resultCode, data);
   }

   public override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState);
      this.initViews();
      this.basePresenter = this.createPresenter();
      val presenter: BasePresenter<*>? = this.basePresenter;
      if(presenter != null) {
         val serializable: Serializable? = savedInstanceState?.getSerializable("presenter_state");
         // A missing bundle or key, or a value that is not a HashMap, passes null.
         presenter.restoreChildStates(serializable as? HashMap<String, State>);
      }

   }

   public override fun onDestroyView() {
      super.onDestroyView();
      this.disposables.disposeAll();
   }

   public override fun onSaveInstanceState(outState: Bundle) {
      super.onSaveInstanceState(outState);
      val presenter: BasePresenter<*>? = this.basePresenter;
      if(presenter != null) {
         // State is kept by the retained presenter across configuration changes
         val activity: Activity? = this.getActivity();
         if(activity != null && !activity.isChangingConfigurations()) {
            outState.putSerializable("presenter_state", presenter.collectChildStates());
         }
      }

   }

   /**
    * Does nothing while detached or when a fragment with this tag is already added, so repeat
    * calls do not stack dialogs; executing pending transactions makes the new dialog findable by
    * tag right away.
    */
   fun showDialog(dialog: androidx.fragment.app.DialogFragment, tag: String) {
      if(this.isDetached()) {
         return;
      }
      val fragment: Fragment? = this.childFragmentManager.findFragmentByTag(tag);
      if(fragment != null && fragment.isAdded()) {
         return;
      }
      dialog.show(this.childFragmentManager, tag);
      this.childFragmentManager.executePendingTransactions();
   }
}
