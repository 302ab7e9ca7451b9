/*
 * Walks from the launcher screen through About to an update check, each step feeding the next.
 * Robolectric only records started activities, so About is built from the recorded intent, and the
 * server's answer arrives as main-looper messages the wait loop idles through.
 */
package com.sylevo.cp365;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.TextView;

import com.sylevo.cp365.stubs.UpdateServer;
import com.sylevo.cp365.ui.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Starts the app in Robolectric against the update server stand-in and prints what each screen shows. */
@RunWith(RobolectricTestRunner.class)
public class CaiboLauncher {
    @Test
    public void start() throws Exception {
        UpdateServer server = new UpdateServer("2.0", "1.5", "发现新版本 2.0", "http://download.service.example/cp365-2.0.apk", "新增在线问诊", "修复已知问题");
        // Set before any activity asks CaiboApp for its client, which reads caibo.host only once.
        // For an app at 1.91 this release answers isUpdate 1: below newest 2.0, but not below
        // lowest 1.5, since 91 beats 5.
        System.setProperty("caibo.host", server.start());
        Activity main = Robolectric.buildActivity(MainActivityOld.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sylevo.o2o_shguahao.demander")).setup().get();
        print(main, R.id.about_btn);
        main.findViewById(R.id.about_btn).performClick();
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        print(about, R.id.version_tv, R.id.sid_tv, R.id.describe_tv, R.id.version_update_btn);
        about.findViewById(R.id.version_update_btn).performClick();
        // Gives up after 250 polls of 20 ms, about 5 s, or once the latest dialog isn't a
        // ProgressDialog.
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() instanceof ProgressDialog; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        System.out.println("[" + dialog.getTitle() + "]\n" + dialog.getMessage());
        server.stop();
    }

    private static void print(Activity screen, int... ids) {
        for (int id : ids) {
            System.out.println("[" + screen.getTitle() + "] " + ((TextView) screen.findViewById(id)).getText());
        }
    }
}
