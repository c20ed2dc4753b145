/*
 * Hands a URL to DownloadManager, saving it as update.apk in the app's external Downloads folder,
 * then waits for the completion broadcast that carries the same download id. On a match the
 * receiver unregisters itself and, if the manager reports a file, starts a viewer for the
 * package-archive type.
 */
package util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.sketch.playerlite.R;

/**
 * Downloads an update through the system DownloadManager, then opens the package installer on it.
 */
public class UpdateDownloader {
    private final Activity activity;

    public UpdateDownloader(Activity activity) {
        this.activity = activity;
    }

    public void download(String url) {
        // The receiver is registered on the application context, which outlives the activity.
        Context context = activity.getApplicationContext();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(context.getString(R.string.app_name))
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        long id = manager.enqueue(request);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // DOWNLOAD_COMPLETE is sent for every finished download, so other ids are ignored;
                // an intent without the extra reads -1 and is ignored as well.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                c.unregisterReceiver(this);
                // This is null when the download did not succeed, and then nothing is opened.
                Uri file = manager.getUriForDownloadedFile(id);
                if (file != null) {
                    // NEW_TASK is needed because c is not an activity; the read grant lets the
                    // installer open the file URI.
                    c.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(file, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 the call takes an export flag; older releases have only the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
