/*
 * ButterKnife binding for UserSettingsFragment. The constructor fills six view fields by id and
 * attaches click handlers to the three password fields and to the save, update-check and reset
 * buttons. Each clicked view is kept in its own field so that unbind can remove its listener, and
 * unbind clears fields and listeners in the same order.
 */
package com.melmeren.hometv.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sketch.playerlite.R;

public class UserSettingsFragment_ViewBinding implements Unbinder {
  private UserSettingsFragment target;

  private View viewOldPassword;
  private View viewNewPassword;
  private View viewConfirmPassword;
  private View viewSave;
  private View viewCheckUpdate;
  private View viewReset;

  /**
   * Every lookup throws if its id is absent from the source layout, so the layout must hold all
   * eight ids.
   */
  public UserSettingsFragment_ViewBinding(final UserSettingsFragment target, View source) {
    this.target = target;

    target.mOldPassword = Utils.findRequiredViewAsType(
        source, R.id.et_old_password, "field 'mOldPassword'", EditText.class
    );
    target.mPassword = Utils.findRequiredViewAsType(
        source, R.id.et_new_password, "field 'mPassword'", EditText.class
    );
    target.mConfirmPassword = Utils.findRequiredViewAsType(
        source, R.id.et_confirm_password, "field 'mConfirmPassword'", EditText.class
    );
    target.mLoading = Utils.findRequiredViewAsType(
        source, R.id.pb_loading, "field 'mLoading'", ProgressBar.class
    );
    target.mSaveButton = Utils.findRequiredViewAsType(
        source, R.id.btn_save, "field 'mSaveButton'", Button.class
    );
    target.mRunOnStartCheckBox = Utils.findRequiredViewAsType(
        source, R.id.cb_run_on_start, "field 'mRunOnStartCheckBox'", CheckBox.class
    );

    View view;
    // The password fields are looked up again as plain views so that each can take a click handler
    // as well as being stored as an EditText field.
    view = Utils.findRequiredView(source, R.id.et_old_password, "method 'onOldPasswordClicked'");
    viewOldPassword = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled in the same frame, so a double tap runs the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOldPasswordClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_new_password, "method 'onNewPasswordClicked'");
    viewNewPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewPasswordClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_confirm_password, "method 'onConfirmPasswordClicked'");
    viewConfirmPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmPasswordClicked(p0);
      }
    });
    // btn_save is also the mSaveButton field. Its click calls savePassword without passing the
    // view.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'savePassword'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_update, "method 'checkUpdate'");
    viewCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onResetAppClicked'");
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetAppClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UserSettingsFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOldPassword = null;
    target.mPassword = null;
    target.mConfirmPassword = null;
    target.mLoading = null;
    target.mSaveButton = null;
    target.mRunOnStartCheckBox = null;

    // Listeners are removed so that the views stop holding the fragment through the anonymous
    // classes, which capture target.
    viewOldPassword.setOnClickListener(null);
    viewOldPassword = null;
    viewNewPassword.setOnClickListener(null);
    viewNewPassword = null;
    viewConfirmPassword.setOnClickListener(null);
    viewConfirmPassword = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
  }
}
