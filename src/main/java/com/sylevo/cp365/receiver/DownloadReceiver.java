/*
 * Handles a download broadcast by asking the system DownloadManager for the finished file's
 * content URI and, when the action is download-complete, opens it with the package installer. It
 * acts on every completed download it is told about, not only APKs started by this app.
 */
package com.sylevo.cp365.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //获得下载服务
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //获得下载事件id
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        //得到下载文件的Uri
        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
        // getUriForDownloadedFile returns null for failed or unknown downloads, so both a real
        // file and the completion action are required before installing.
        if (uri != null && intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {//下载成功完成
            installDownloadApk(context, uri);

        }

    }

    //安装APK
    private void installDownloadApk(Context context, Uri uri) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required because a receiver's Context is not an Activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(installIntent);
    }
}
