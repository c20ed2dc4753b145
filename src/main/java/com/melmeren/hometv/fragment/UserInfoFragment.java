/*
 * Shows account details from Prefs: onCreateView inflates the layout, binds the text views with
 * ButterKnife and fills them in at once. The user-code view gets a fixed label, the expiry,
 * creation and trial views get stored strings, and the version view a StringPool value;
 * mMacAddress is bound but not set here.
 */
package com.melmeren.hometv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sketch.playerlite.R;

import obfuse3.obfuse.StringPool;

import z5.Prefs;

public class UserInfoFragment extends Fragment {


    @BindView(R.id.tv_userCode)
    TextView mUserCode;
    @BindView(R.id.tv_expireDate)
    TextView mExpireDate;
    @BindView(R.id.tv_createDate)
    TextView mCreateDate;
    @BindView(R.id.tv_isTrial)
    TextView mIsTrial;
    @BindView(R.id.tv_macAddress)
    TextView mMacAddress;
    @BindView(R.id.tv_version)
    TextView mVersion;


    /**
     * Writes to the bound views, so it may run only after ButterKnife.bind has assigned them.
     */
    public void populateInfo(){
        // the stored user code is read but a fixed label is shown instead
        Prefs.getString(StringPool.VU());
        mUserCode.setText("Home tv");
        mExpireDate.setText(Prefs.getString(StringPool.tSGv()));
        mCreateDate.setText(Prefs.getString(StringPool.hSa()));
        mIsTrial.setText(Prefs.getString(StringPool.CPVeXgUuq()));
        mVersion.setText(StringPool.QHx());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        ButterKnife.bind(this,view);
        populateInfo();
        return view;
    }

}
