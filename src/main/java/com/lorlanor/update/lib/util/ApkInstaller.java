/*
 * Helpers for the self-update flow: keeping the DownloadManager id of the update in preferences,
 * checking that a downloaded file is a newer build of this same app, launching the system
 * installer on it, and checking or opening the download provider's settings. saveDownloadId stores
 * the id that ApkInstallReceiver later compares against. The receiver then calls isUpgradeApk and,
 * when that passes, installApk.
 */
package com.lorlanor.update.lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;

public class ApkInstaller {

    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type routes the view intent to the installer, and the read
        // grant lets the installer open a content uri it does not own.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static String getFilePath(Context context, Uri uri) {
        // From N on, the path is read from the DATA column of a content resolver query on the uri;
        // older versions take the uri's own path. A failed query yields null, which getArchiveInfo
        // treats as no apk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Cursor metaCursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (metaCursor != null) {
                    metaCursor.moveToFirst();
                    return metaCursor.getString(metaCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (metaCursor != null) {
                    metaCursor.close();
                }
            }
            return null;

        } else {
            return uri.getPath();
        }
    }

    /**
     * Returns null for a null path or a missing file, so the caller needs only one null check
     * before comparing versions.
     */
    private static PackageInfo getArchiveInfo(Context context, String apkFilePath) {
        if (apkFilePath == null) {
            return null;
        }
        File file = new File(apkFilePath);
        if (!file.exists()) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
    }

    /**
     * Check if uri point to a valid upgrade apk
     */
    public static boolean isUpgradeApk(Context context, Uri uri) {
        String filePath = getFilePath(context, uri);
        PackageInfo packageArchiveInfo = getArchiveInfo(context, filePath);
        if (packageArchiveInfo == null) {
            return false;
        }
        PackageInfo currentPackageInfo;
        try {
            currentPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (UpdateLogger.getInstance().isEnabled()) {
                UpdateLogger.getInstance().log("Updater：apk file packageName=" + packageArchiveInfo.packageName + ", versionName=" + packageArchiveInfo.versionName);
                UpdateLogger.getInstance().log("Updater：current app" + " packageName=" + currentPackageInfo.packageName + ", versionName=" + currentPackageInfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If this app's own package info cannot be loaded, the file is accepted as an upgrade
            // without comparing versions.
            return true;
        }
        // Both conditions must hold. For example, with installed versionCode 10, a file at 11
        // gives true; a file at 10, or one from another package, gives false.
        return packageArchiveInfo.packageName.equals(currentPackageInfo.packageName) && packageArchiveInfo.versionCode > currentPackageInfo.versionCode;
    }

    /**
     * 检查是否存在能解析intent的应用
     */
    private static boolean canResolveIntent(Context context, Intent installerIntent) {
        return installerIntent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * 检查DownloadManager是否可用
     */
    public static boolean isDownloadManagerEnabled(Context context) {
        try {
            final String packageName = "com.android.providers.downloads";
            int state = context.getPackageManager().getApplicationEnabledSetting(packageName);
            // Default and enabled states count as usable. Any of the three disabled states, or a
            // lookup failure such as the provider package being absent, gives false.
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转到下载管理应用
     */
    public static void openDownloadSettings(Context context) {
        final String packageName = "com.android.providers.downloads";
        Uri downloadManagerUri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, downloadManagerUri);
        // The intent is started only when some activity resolves it, so a device without that
        // settings screen does nothing instead of throwing.
        if (canResolveIntent(context, intent)) {
            context.startActivity(intent);
        }
    }


    /**
     * 获取downloadId
     */
    public static long getDownloadId(Context context) {
        // -1 means no id has been saved.
        return PrefsHelper.getInstance(context).getLong("downloadId", -1L);
    }


    /**
     * 存储downloadId
     */
    public static void saveDownloadId(Context context, long downloadId) {
        PrefsHelper.getInstance(context).putLong("downloadId", downloadId);
    }
}
