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

import util.Prefs;

public class UserInfoFragment extends Fragment {


    @BindView
    TextView mUserCode;
    @BindView
    TextView mExpireDate;
    @BindView
    TextView mCreateDate;
    @BindView
    TextView mIsTrial;
    @BindView
    TextView mMacAddress;
    @BindView
    TextView mVersion;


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
