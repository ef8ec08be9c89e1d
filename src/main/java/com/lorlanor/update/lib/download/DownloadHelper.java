/*
 * Thin access to the platform download service: one shared instance, with the service looked up
 * from the caller's context on every call.
 */
package com.lorlanor.update.lib.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Holds no state, so the single instance can be shared freely.
 */
public class DownloadHelper {

    private static final DownloadHelper INSTANCE = new DownloadHelper();

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    public DownloadManager getDownloadManager(Context context) {
        // Nothing is cached; each call fetches the service again, so any live Context works.
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * The content URI of a successfully finished download, null when there is none.
     */
    public Uri getDownloadUri(Context context, long downloadId) {
        return getDownloadManager(context).getUriForDownloadedFile(downloadId);
    }
}
