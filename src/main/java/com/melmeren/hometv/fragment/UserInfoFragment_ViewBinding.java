/*
 * Looks up UserInfoFragment's six text views by id in the given view, each as a required TextView,
 * and assigns them to its fields; unbind nulls all six. The binding keeps its target only until
 * unbind, which clears that reference before touching the fields, so a second unbind throws
 * IllegalStateException.
 */
package com.melmeren.hometv.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sketch.playerlite.R;

import obfuse3.obfuse.StringPool;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not a TextView, describing the field
    // with the StringPool text passed in.
    target.mUserCode = Utils.findRequiredViewAsType(
        source, R.id.tv_userCode, StringPool.vraAXW(), TextView.class
    );
    target.mExpireDate = Utils.findRequiredViewAsType(
        source, R.id.tv_expireDate, StringPool.WMf(), TextView.class
    );
    target.mCreateDate = Utils.findRequiredViewAsType(
        source, R.id.tv_createDate, StringPool.zHPM(), TextView.class
    );
    target.mIsTrial = Utils.findRequiredViewAsType(
        source, R.id.tv_isTrial, StringPool.Uk(), TextView.class
    );
    target.mMacAddress = Utils.findRequiredViewAsType(
        source, R.id.tv_macAddress, StringPool.LEBgwhtLr(), TextView.class
    );
    target.mVersion = Utils.findRequiredViewAsType(
        source, R.id.tv_version, StringPool.iGTCm(), TextView.class
    );
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException(StringPool.LoJTxW());
    this.target = null;

    target.mUserCode = null;
    target.mExpireDate = null;
    target.mCreateDate = null;
    target.mIsTrial = null;
    target.mMacAddress = null;
    target.mVersion = null;
  }
}
