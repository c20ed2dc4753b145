/*
 * Decides how to open a movie or an episode. play switches on playerType and either builds an
 * intent for one of the two in-app activities and fills its extras, or hands the url to an
 * external player. isPackageInstalled gates each external branch, and if the package is missing,
 * showDownloadDialog offers a store page for that package name.
 */
package com.melmeren.hometv.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmeren.hometv.activities.VodActivity;
import com.melmeren.hometv.activities.VodVlcActivity;
import com.sketch.playerlite.R;

import obfuse3.obfuse.StringPool;

/**
 * Plays a movie or an episode with the chosen player type, the way OnDemandFragment plays its
 * items: 0 and 1 open an in-app activity, 2 and any other value an external package, or offer to
 * install it if it is missing.
 */
public class VodPlayer {

    /**
     * name and image reach only the in-app activities, while the external players get just the
     * url.
     */
    public static void play(Activity activity, int playerType, String name, String image, String url) {
        Intent intent;
        // Example: playerType 1 opens VodActivity with four extras, and playerType 5 takes the
        // default branch, as 3 does.
        switch (playerType) {
            case 0:
                intent = new Intent(activity, VodVlcActivity.class);
                break;
            case 1:
                intent = new Intent(activity, VodActivity.class);
                break;
            case 2:
                if (isPackageInstalled(activity, StringPool.yzwlFObsw())) {
                    playWithMxPlayer(activity, Uri.parse(url));
                } else {
                    showDownloadDialog(activity, activity.getString(R.string.mx_player), StringPool.yzwlFObsw());
                }
                // The external branches return here, before the extras that only the in-app
                // activities read.
                return;
            default:
                if (isPackageInstalled(activity, StringPool.pYjTJmNE())) {
                    playWithVlc(activity, Uri.parse(url));
                } else {
                    showDownloadDialog(activity, activity.getString(R.string.vlc_player), StringPool.pYjTJmNE());
                }
                return;
        }
        intent.putExtra(StringPool.Kg(), "vod");
        intent.putExtra(StringPool.lxcOqkTG(), name);
        intent.putExtra("image", image);
        // The url goes under the key that VodVlcActivity reads back in onStart.
        intent.putExtra(StringPool.bC(), url);
        activity.startActivity(intent);
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false. GET_ACTIVITIES only widens what is returned.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void playWithMxPlayer(Activity activity, Uri path) {
        Intent intent = new Intent(StringPool.eigI());
        intent.setDataAndType(path, StringPool.uEPIz());
        intent.setPackage(StringPool.XbllH());
        activity.startActivity(intent);
    }

    private static void playWithVlc(Activity activity, Uri path) {
        Intent intent = new Intent(StringPool.yAGYNm());
        String vlcPackageName = StringPool.uF();
        intent.setPackage(vlcPackageName);
        // Normalizing lower-cases the scheme and the MIME type, so an upper-case scheme still
        // matches the target's filters.
        intent.setDataAndTypeAndNormalize(path, StringPool.FsORm());
        // The explicit component sends the intent to that one activity of the package instead of
        // letting the system choose.
        intent.setComponent(new ComponentName(vlcPackageName, StringPool.zd()));
        activity.startActivity(intent);
    }

    /**
     * Asks the user to install a missing player package; yes opens its store page, trying a
     * second address when no activity handles the first.
     */
    private static void showDownloadDialog(final Activity activity, String name, final String player_url) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_message, null);
        Button yesBtn = dialogView.findViewById(R.id.yes_button);
        Button cancelBtn = dialogView.findViewById(R.id.cancel_button);
        yesBtn.setText(R.string.download);
        cancelBtn.setText(R.string.cancel);
        ((TextView) dialogView.findViewById(R.id.dialog_text)).setText(activity.getString(R.string.download_msg, name));
        ((TextView) dialogView.findViewById(R.id.dialog_title)).setText(R.string.important);
        // The dialog is shown before its listeners are set. Yes leaves it open, and cancel
        // dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).create();
        dialog.show();
        yesBtn.setOnClickListener(v -> {
            String action = StringPool.PPgiKym();
            try {
                // The package name is appended to the first store address prefix.
                activity.startActivity(new Intent(action, Uri.parse(StringPool.phXWDM() + player_url)));
            } catch (ActivityNotFoundException anfe) {
                try {
                    // Reached when no app handles the first address. If the second also has no
                    // handler, nothing happens.
                    activity.startActivity(new Intent(action, Uri.parse(StringPool.aKG() + player_url)));
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });
        cancelBtn.setOnClickListener(v -> dialog.dismiss());
    }
}
