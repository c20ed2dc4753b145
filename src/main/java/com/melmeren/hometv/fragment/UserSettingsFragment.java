/*
 * A settings screen for changing a password kept in Prefs, toggling the boolean behind the
 * run-on-start checkbox, checking a server for an update and resetting the app. Reset is guarded:
 * unless the stored value read in onResetAppClicked is an empty string, showPasswordDialog must
 * match a Prefs value before showResetDialog clears saved values and the database and restarts at
 * SplashScreen. The update check posts with Volley to a URL from StringPool and, on a matching
 * status field, offers a download through UpdateDownloader. Preferences are read through
 * Prefs.prefs and written through Prefs' put methods.
 */
package com.melmeren.hometv.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melmeren.hometv.activities.SplashScreen;
import com.melmeren.hometv.database.AppDatabase;
import com.sketch.playerlite.R;

import java.util.HashMap;
import java.util.Map;

import obfuse3.obfuse.StringPool;

import org.json.JSONException;
import org.json.JSONObject;

import util.UpdateDownloader;

import z5.Prefs;

public class UserSettingsFragment extends Fragment {
    /**
     * Bound to the looper of the thread that creates the fragment; used only to hide the progress
     * bar after a delay in downloadUpdate.
     */
    private Handler handler = new Handler();
    @BindView(R.id.et_old_password)
    EditText mOldPassword;
    @BindView(R.id.et_new_password)
    EditText mPassword;
    @BindView(R.id.et_confirm_password)
    EditText mConfirmPassword;
    @BindView(R.id.pb_loading)
    ProgressBar mLoading;
    @BindView(R.id.btn_save)
    Button mSaveButton;
    @BindView(R.id.cb_run_on_start)
    CheckBox mRunOnStartCheckBox;
    /**
     * Opens showResetDialog only when the entry is non-empty and equals the stored value, which
     * falls back to a built-in default when nothing is saved. The dialog closes after every
     * attempt, right or wrong.
     */
    private void showPasswordDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        View dialogView = getLayoutInflater().inflate(
                R.layout.dialog_enter_password, null);

        EditText passwordEt = dialogView.findViewById(R.id.password);
        Button enterPassword = dialogView.findViewById(R.id.enter_password);

        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        // A transparent window background leaves only the custom layout's own shape visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        enterPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userPassword = passwordEt.getText().toString();
                String hometvPassword = Prefs.prefs.getString(StringPool.hMCgJeGhP(),"12345");
                if(!userPassword.isEmpty() && userPassword.equals(hometvPassword)){
                    showResetDialog();
                }else {
                    StringPool.lUtbX();
                    showToast("Senha incorreta");
                }
                dialog.dismiss();
            }
        });
    }

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    /**
     * Shows the saved flag, false when unset, and writes the new state to Prefs on each click
     * rather than waiting for the save button.
     */
    private void setupCheckBox() {
        if(Prefs.prefs.getBoolean(StringPool.qUWwgUSzX(),false))
            mRunOnStartCheckBox.setChecked(true);
        else
            mRunOnStartCheckBox.setChecked(false);

        mRunOnStartCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean runOnStart = mRunOnStartCheckBox.isChecked();
                Prefs.putBoolean(StringPool.UBxmHWbR(), runOnStart);
            }
        });
        mSaveButton.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_user_settings, container, false);
        // Binding must come before setupCheckBox, which uses the bound checkbox and save button.
        ButterKnife.bind(this,view);
        setupCheckBox();
        return view;
    }

    /**
     * Casts the system service named by a StringPool value to InputMethodManager and shows the
     * keyboard for v when that service is not null.
     */
    private void showKeyboard(View v){
        InputMethodManager keyboard = (InputMethodManager)
                getActivity().getSystemService(StringPool.mwkGSrF());
        if (keyboard != null) {
            keyboard.showSoftInput(v, 0);
        }

    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the progress bar, starts the download and hides the bar after a fixed 10000 ms (10 s),
     * not when the download finishes.
     */
    private void downloadUpdate(String apkLink){
        showLoading();
        UpdateDownloader downloader = new UpdateDownloader(getActivity());
        downloader.download(apkLink);
        handler.postDelayed(() -> hideLoading(),10000);
    }

    /**
     * Confirming sets four string preferences to null and one long to 0, clears every AppDatabase
     * table, then starts SplashScreen and finishes the host activity; cancel only closes the
     * dialog.
     */
    public void showResetDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_message, null);
        Button okBtn = dialogView.findViewById(R.id.yes_button);
        Button cancelBtn = dialogView.findViewById(R.id.cancel_button);
        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        TextView dialogText = dialogView.findViewById(R.id.dialog_text);
        okBtn.setText(getResources().getString(R.string.reset));
        dialogText.setText(getResources().getString(R.string.reset_text));
        dialogTitle.setText(getResources().getString(R.string.reset_app));
        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        okBtn.setOnClickListener(v -> {
            Prefs.putString(StringPool.lFNT(),null);
            Prefs.putString(StringPool.QftkFQ(),null);
            Prefs.putString(StringPool.hUijmQDM(),null);
            Prefs.putString(StringPool.g(),null);
            Prefs.putLong(StringPool.LnFwbA(),0L);
            AppDatabase.getInstance(getContext()).clearAllTables();
            dialog.dismiss();
            Intent intent=new Intent(getActivity(), SplashScreen.class);
            startActivity(intent);
            getActivity().finish();

        });
        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }


    public void showToast(String message){
        Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
    }



    @OnClick(R.id.btn_check_update)
    public void checkUpdate(){
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                // A status field equal to the expected StringPool value opens a confirm dialog;
                // any other parsed reply shows its message field as a long toast; text that is not
                // JSON is only logged.
                if(response != null){
                    try {
                        JSONObject json = new JSONObject(response);
                        if(json.optString(StringPool.qEr()).equals(StringPool.WgFvsTH())){
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                            View dialogView = getLayoutInflater().inflate(R.layout.dialog_message, null);
                            Button okBtn = dialogView.findViewById(R.id.yes_button);
                            Button cancelBtn = dialogView.findViewById(R.id.cancel_button);
                            TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
                            TextView dialogText = dialogView.findViewById(R.id.dialog_text);
                            okBtn.setText(getResources().getString(R.string.update));
                            dialogText.setText(getResources().getString(R.string.update_message));
                            dialogTitle.setText(getResources().getString(R.string.update_message_title));
                            dialogBuilder.setView(dialogView);
                            AlertDialog dialog = dialogBuilder.create();
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // The download link is read from the same JSON object when the
                                    // user confirms, and the dialog is closed before downloading
                                    // starts.
                                    downloadUpdate(json.optString(StringPool.rxLbXdD()));
                                }
                            });

                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        }else {
                            Toast.makeText(getContext(),json.optString(StringPool.UiOdSy()),Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
            }
        };
        String VERSION_CHECK_URL = StringPool.XHQY();
        StringRequest request = new StringRequest(StringRequest.Method.POST,VERSION_CHECK_URL,
                responseListener,errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put(StringPool.CChHzW(), "hometv");
                params.put(StringPool.KwpoTn(), "7.3");
                return params;
            }
        };

        // Adding the request to the queue sends it; Volley calls the listeners back on the main
        // thread.
        requestQueue.add(request);

    }

    @OnClick(R.id.btn_reset)
    public void onResetAppClicked(){
        if(Prefs.prefs.getString(StringPool.kQzKLh(), "12345").isEmpty()){
            showResetDialog();
        }else {
            showPasswordDialog();
        }
    }
    @OnClick(R.id.btn_save)
    public void savePassword(){
        String newPassword = mPassword.getText().toString();
        String confirmPassword = mConfirmPassword.getText().toString();
        String oldPassword = mOldPassword.getText().toString();
        String passwordKey = StringPool.Xl();
        String savedPassword = Prefs.prefs.getString(passwordKey,"12345");

        if(!savedPassword.equals(oldPassword)){
            showToast(getString(R.string.wrong_old_password));
            return;
        }
        if(!newPassword.isEmpty() && !confirmPassword.isEmpty()){
            if(newPassword.length() >= 5 && confirmPassword.length() >= 5) {
                if(!newPassword.equals(confirmPassword)){
                    showToast(getString(R.string.pass_must_be_same));
                    return;
                }
                showToast(getString(R.string.password_saved));
                // newPassword was read before the fields are overwritten, so resetting them here
                // does not change what Prefs.putString stores.
                String clearedText = StringPool.dyHTTjWiR();
                mOldPassword.setText(clearedText);
                mPassword.setText(clearedText);
                mConfirmPassword.setText(clearedText);
                Prefs.putString(passwordKey, newPassword);
            }else {
                showToast(getString(R.string.pass_only_5_digits));
            }
        }else{
            showToast(getString(R.string.pass_not_empty));
        }
    }
    /**
     * Each password field shows the soft keyboard through showKeyboard when clicked.
     */
    @OnClick(R.id.et_old_password)
    public void onOldPasswordClicked(View view){
        showKeyboard(view);
    }
    @OnClick(R.id.et_new_password)
    public void onNewPasswordClicked(View view){
        showKeyboard(view);
    }
    @OnClick(R.id.et_confirm_password)
    public void onConfirmPasswordClicked(View view){
        showKeyboard(view);
    }
}
