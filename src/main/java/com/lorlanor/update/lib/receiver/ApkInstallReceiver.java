/*
 * Broadcast receiver for DownloadManager events. A finished download is acted on only when its id
 * matches the one ApkInstaller saved. Its file is then installed if ApkInstaller judges it an
 * upgrade of this app; otherwise the download is removed. A click on the download notification
 * opens the system downloads list.
 */
package com.lorlanor.update.lib.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorlanor.update.lib.download.DownloadHelper;
import com.lorlanor.update.lib.util.ApkInstaller;
import com.lorlanor.update.lib.util.UpdateLogger;

public class ApkInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            long localApkId = ApkInstaller.getDownloadId(context);
            // Completion broadcasts for any other download fall through to the else branch and are
            // only logged.
            if (downloadApkId == localApkId) {
                Uri localApkUri = DownloadHelper.getInstance().getDownloadUri(context, downloadApkId);
                UpdateLogger.getInstance().log("Updater：Receiver download complete downloadApkId=" + downloadApkId + ", uri=" + localApkUri);
                // A null uri ends handling without installing or removing anything.
                if (localApkUri != null) {
                    if (ApkInstaller.isUpgradeApk(context, localApkUri)) {
                        UpdateLogger.getInstance().log("Updater：Receiver download complete start install UI with local apk");
                        ApkInstaller.installApk(context,localApkUri);
                    } else {
                        UpdateLogger.getInstance().log("Updater：Receiver download complete ****************remove download file id********************* downloadApkId=" + downloadApkId);
                        // 无效安装包，删除已下载的无效安装包
                        DownloadHelper.getInstance().getDownloadManager(context).remove(downloadApkId);
                    }
                }
            } else {
                UpdateLogger.getInstance().log("Updater：Receiver download complete. ******************ApkId!=localId****************");
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            // 点击通知栏
            Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // Starting an activity from a receiver's context needs a new task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
