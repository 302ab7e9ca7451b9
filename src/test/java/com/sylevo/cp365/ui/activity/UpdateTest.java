/*
 * Robolectric checks of the update flow started from About against a local UpdateServer: the
 * dialog each answer leads to, the screen after a failed request, downloading on confirm and not
 * on cancel, and opening the installer once a download completes. The one server is shared; its
 * newest and lowest fields are read per request, so tests change the answer between checks.
 */
package com.sylevo.cp365.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sylevo.cp365.R;
import com.sylevo.cp365.stubs.UpdateServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String APK = "http://download.service.example/apk/cp365-1.95.apk";
    private static final UpdateServer server = new UpdateServer("1.95", "1.80", "发现新版本", APK, "修复闪退", "优化挂号流程");
    private static String host;
    private final Context app = RuntimeEnvironment.getApplication();
    private final DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

    @BeforeClass
    public static void startServer() throws Exception {
        host = server.start();
    }

    private AboutUsActivity checkUpdate(String address) throws InterruptedException {
        // Must come before the activity: CaiboApp reads caibo.host only when it first builds its
        // client.
        System.setProperty("caibo.host", address);
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        about.findViewById(R.id.version_update_btn).performClick();
        // Polls at most 250 × 20 ms, about 5 s, while the latest dialog is a showing
        // ProgressDialog.
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return about;
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answerDecidesAlertOrUpdateDialog() throws Exception {
        // 1.91 equals newest 1.91, so isUpdate is 0: a no-update alert, no forced update,
        // hasupdate true.
        server.newest = "1.91";
        assertFalse(checkUpdate(host).isNeedForceUpdate);
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("软件更新", alert.getTitle().toString());
        assertEquals("当前版本:1.91,\n已是最新版,无需更新!", alert.getMessage().toString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("hasupdate", false));

        // 1.91 is below lowest 1.92, 91 against 92, so isUpdate is 2: forced, with notes numbered
        // from 1, and hasupdate false.
        server.newest = "1.95";
        server.lowest = "1.92";
        assertTrue(checkUpdate(host).isNeedForceUpdate);
        assertEquals("1.修复闪退\n2.优化挂号流程\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("hasupdate", true));

        // With lowest 1.80, 1.91 sits between the bounds: isUpdate 1, optional, titled by the
        // server.
        server.lowest = "1.80";
        assertFalse(checkUpdate(host).isNeedForceUpdate);
        assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void unreachableServerClosesWaitingDialog() throws Exception {
        // Loopback port 1 is expected to refuse, so ErrorAction must close the waiting dialog and
        // toast.
        checkUpdate("http://127.0.0.1:1/");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmDownloadsTheApkAndCancelOnlyCloses() throws Exception {
        checkUpdate(host);
        // One request must be queued: the APK address, package-archive MIME type, saved in public
        // Downloads under the URL's last segment.
        click(AlertDialog.BUTTON_POSITIVE);
        Cursor queued = downloads.query(new DownloadManager.Query());
        assertEquals(1, queued.getCount());
        queued.moveToFirst();
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID))));
        assertEquals(APK, request.getUri().toString());
        assertEquals("application/vnd.android.package-archive", request.getMimeType());
        assertTrue(request.getDestination().getPath().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/cp365-1.95.apk"));

        checkUpdate(host);
        // Cancel must only close the alert; the count stays at 1 from the confirm above.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void completedDownloadOpensInstaller() {
        // A failed status must start nothing; a successful one must open VIEW on that download's
        // content URI typed as an APK.
        complete(DownloadManager.STATUS_FAILED);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        long id = complete(DownloadManager.STATUS_SUCCESSFUL);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://downloads/all_downloads/" + id, install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * Enqueues, sets the status through the shadow, broadcasts completion with the id and idles so
     * the receiver runs.
     */
    private long complete(int status) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(APK));
        long id = downloads.enqueue(request);
        shadowOf(request).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }
}
